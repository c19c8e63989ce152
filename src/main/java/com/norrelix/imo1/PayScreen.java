/*
 * Shows the PRO price and handles the Buy button: the price string resource is formatted for the
 * device country's currency, and Buy asks StoreBilling.purchase for the product named in
 * resources. On a true answer it sets all three PRO flags in Options and closes; otherwise it
 * shows a toast and stays open.
 */
package com.norrelix.imo1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.StoreBilling;

import java.util.Locale;

/**
 * The PRO upgrade: what PRO gives, the price in the device country's currency and a Buy button.
 * Only a paid answer from the store unlocks PRO.
 */
public class PayScreen extends Activity {
    public String tag = "PayScreen";
    private TextView priceText;
    private Button buyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_screen);
        priceText = (TextView) findViewById(R.id.tPrice);
        buyButton = (Button) findViewById(R.id.bBuy);
        // The country code comes from the default Locale, read once when the screen is created.
        priceText.setText(CurrencyFormatter.formatCurrency(Locale.getDefault().getCountry(),
                getResources().getString(R.string.pro_price)));
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a true result changes any state. All three flags are set together, since
                // different screens read different ones.
                if (StoreBilling.purchase(getResources().getString(R.string.pro_product))) {
                    Options.adFree = true;
                    Options.proUnlocked = true;
                    Options.proVersion = true;
                    Toast.makeText(getApplicationContext(), "PRO unlocked, thank you !", Toast.LENGTH_SHORT).show();
                    // Closing returns to the screen that opened PayScreen.
                    finish();
                } else {
                    // The screen stays open so Buy can be tried again.
                    Toast.makeText(getApplicationContext(), "Purchase did not complete, nothing was charged", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
