/*
 * Collects a PIN through PinLockView and finishes with a result in one of two modes, chosen by the
 * VALIDATE intent extra. In validate mode, the SHA1 of each entry is compared with the CODE extra,
 * and three misses are allowed. Otherwise, the SHA1 of the first entry is returned to the caller
 * as the new code.
 */
package io.velviro.lockview;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import io.velviro.preferences.SHA1Crypt;
import io.velviro.shared.BaseActivity;

import lockres.Ids;
import lockres.Layouts;

/**
 * PIN code activity
 */
public class ActivityPin extends BaseActivity implements PinLockView.OnPasswordInputListener {

    public static final int resultNone = 0;

    public int remainingAttempts = 3;
    public String expectedCode = null;
    public boolean validateMode = false;

    @Override
    public void onPasswordCorrect(String password) {

    	if (!validateMode) return;

	    finishWithResult(true);
       
    }

    @Override
    public void onPasswordChanged(String password) {
        
    }

    @Override
    public void onPasswordInput(String password) {
       
    	if (validateMode) {
    		
    		 String code = SHA1Crypt.SHA1(password);
    		 
    	     // A null expectedCode never equals the hash, so every entry then counts as a miss.
    	     if (code.equals(expectedCode)) {
    	    	 finishWithResult(true);
		    } else {
                // Wrong entries take the count from 3 to 2 and then to 1 with a toast each time,
                // and the third one finishes with false.
                remainingAttempts--;
                if (0 == remainingAttempts) {
                	finishWithResult(false);
                } else {
                    Toast.makeText(this, "Invalid password", Toast.LENGTH_SHORT).show();
                }
            }
    		 
		} else {
			String code = SHA1Crypt.SHA1(password);
			finishWithCode(code);
		}
    }
    
    @Override
    public void onBackPressed()              
    {
         finishWithResult(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

		if (null == savedInstanceState) {
			enableNightMode();
		}
		
        // Window features must be requested before setContentView, so this order is required.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);        
        setContentView(Layouts.activity_pin_entry);

        PinLockView blurLockView = findViewById(Ids.blurlockview);
        blurLockView.setTitle("Enter PIN to unlock");
        blurLockView.setCorrectPassword("----");
        blurLockView.setOnPasswordInputListener(this);

        // The assignment inside the condition stores the mode; CODE is read only in validate mode,
        // so expectedCode otherwise stays null.
        if (validateMode = getIntent().getBooleanExtra("VALIDATE", false)) {
        	expectedCode = getIntent().getStringExtra("CODE");
        }
        
    }

    /*
     * result from password entered when resetting code
     */
    public final void finishWithCode(final String code) {
        Intent intent = new Intent();
        if (code != null) {
            intent.putExtra("CODE", code);
        }
        setResult(30197, intent);
        finish();
    }

    /*
     * Result from password entered, comparison 
     */
    public final void finishWithResult(final boolean status) {
        Intent intent = new Intent();
        intent.putExtra("VALIDATE", validateMode);
        // Both finishers use the same result code, but here CODE is a boolean and VALIDATE is
        // included, whereas finishWithCode puts CODE as a String with no VALIDATE; the caller must
        // check VALIDATE before reading CODE.
        intent.putExtra("CODE", status);
        setResult(30197, intent);
        finish();
    }

}
