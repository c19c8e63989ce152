/*
 * Static tables list the practice tests and subjects by index. testNames and testResources are
 * parallel, as are subjectNames and subjectKeys, and testCount and subjectCount give their
 * lengths.
 */
package com.norrelix.imo1;

public class TestCatalog {


    public static int paperCount = 410;

    public static int testCount = 7;
    public static String[] testNames = {
            "IMO-Test1",
            "IMO-Test2",
            "IMO-Test3",
            "IMO-Test4-Pro",
            "IMO-Test5-Pro",
            "IMO-Test6-Pro",
            "IMO-Test7-Pro"
    };
    /**
     * Names of the raw resources holding each test's text, in the same order as testNames.
     */
    public static String[] testResources = {
            "questions1",
            "questions2",
            "imo_new_10",
            "questions3",
            "questions4",
            "questions5",
            "questions6"
    };
    public static int subjectCount = 7;
    public static String[] subjectNames = {
            "Addition",
            "Subtraction-Pro",
            "Reasoning",
            "Time-Pro",
            "Logical-Pro",
            "Everyday Maths-Pro",
            "Numbers-Pro"
    };

    /**
     * Lowercase keys matched by index to subjectNames.
     */
    public static String[] subjectKeys = {
            "addition",
            "subtract",
            "reasoning",
            "time",
            "logical",
            "everyday",
            "numbers"
    };


}
