/*
 * Lets the user pick two dates, reduces them to one digit from 1 to 9, and shows the string
 * resource for that digit, which can then be copied or shared. The two date-set listeners write
 * the chosen dates into the pYear1/pYear2 field groups. The submit branch of onClick reads those
 * fields through calculate, singleSum and reduceDigits. Submit does nothing until both dates have
 * been picked, because a year of 0 means "not yet picked".
 */
package com.brirovel.plife;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class PLifeActivity extends Activity implements View.OnClickListener {
	TextView mResult;
	TextView mDate1;
	TextView mDate2;
	Button mPick1;
	Button mPick2;
	Button mSubmit;
	Button mCopy;
	Button mShare;
	Button mBack;
	LinearLayout mSetBtn;

	LinearLayout mDateForm;
	View mResultForm;
	
    /**
     * Today's date, used as the starting date of both picker dialogs; the month is zero-based, as
     * Calendar.MONTH returns it.
     */
    int pYear, pMonth, pDay;
    /**
     * Chosen dates, with the month zero-based as DatePicker reports it; pYear1 and pYear2 stay 0
     * until a date is set.
     */
    int pYear1, pMonth1, pDay1;
    int pYear2, pMonth2, pDay2;

    /**
     * Passed to showDialog, which creates the dialog through onCreateDialog on first use and
     * reuses it afterwards.
     */
    static final int DATE_DIALOG_ID_1 = 0;
    static final int DATE_DIALOG_ID_2 = 1;
    
    /**
     * Indexed by the computed digit minus 1, so r1 is shown for digit 1 and r9 for digit 9.
     */
    int results[] = {
    		R.string.r1,
    		R.string.r2,
    		R.string.r3,
    		R.string.r4,
    		R.string.r5,
    		R.string.r6,
    		R.string.r7,
    		R.string.r8,
    		R.string.r9
    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a fresh instance every view field is still null, so the layout is always built here.
		if(mSubmit == null)
			buildUI();
	}
	
	public void buildUI(){
		setContentView(R.layout.main);

		mPick1 = (Button) findViewById(R.id.pick1);
		mPick2 = (Button) findViewById(R.id.pick2);
		
		mSubmit = (Button) findViewById(R.id.submit);
		mCopy = (Button) findViewById(R.id.copy);
		mShare = (Button) findViewById(R.id.share);
		mBack = (Button) findViewById(R.id.back);
		
		mPick1.setOnClickListener(this);
		mPick2.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mShare.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        
		
		mResult = (TextView) findViewById(R.id.result);
		
		mDate1 = (TextView) findViewById(R.id.datepicker1);
		mDate2 = (TextView) findViewById(R.id.datepicker2);
		
		mResultForm = findViewById(R.id.resultform);
		mDateForm = (LinearLayout) findViewById(R.id.datectl);
		
		mSetBtn = (LinearLayout) findViewById(R.id.setBtn);
		// The copy/share/back row stays hidden until a result has been shown.
		mSetBtn.setVisibility(View.GONE);
		
		final Calendar cal = Calendar.getInstance();
        pYear = cal.get(Calendar.YEAR);
        pMonth = cal.get(Calendar.MONTH);
        pDay = cal.get(Calendar.DAY_OF_MONTH);
        
        // Zero is the "not picked" marker that the submit branch checks.
        pYear1 = pYear2 = 0;
        
        // The banner is added only on API 9 or later, and only when the layout has an adView
        // container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        	AdView adView = new AdView(this);
            ViewGroup v = (ViewGroup)this.findViewById(R.id.adView);
            if(v != null){
                v.addView(adView);
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("NEXUS5_TEST")
                .build();
                
                adView.loadAd(adRequest);
		    }
        }
	}

	@Override
	public void onClick(View v) {
		if(v.equals(mPick1)){
			showDialog(DATE_DIALOG_ID_1);
		}else if(v.equals(mPick2)){
			showDialog(DATE_DIALOG_ID_2);
		}else if(v.equals(mCopy)){
			ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
			// Copies whatever text the result view currently shows.
			clipboard.setText(this.mResult.getText());
			Toast.makeText(v.getContext(), "已複製", Toast.LENGTH_SHORT).show();
		}else if(v.equals(mShare)){
			Intent msg = new Intent(Intent.ACTION_SEND);
			msg.setType("text/plain");
			// Appending "" turns the CharSequence into a String for the extra.
			msg.putExtra(Intent.EXTRA_TEXT, mResult.getText() + "");
			startActivity(Intent.createChooser(msg, "分享 ..."));
		}if(v.equals(mBack)){
			mSubmit.setVisibility(View.VISIBLE);
			mSetBtn.setVisibility(View.GONE);
			// Back restores the submit button and swaps which of the two forms is visible.
			if(mDateForm.getVisibility() == View.VISIBLE){
				mDateForm.setVisibility(View.GONE);
				mResultForm.setVisibility(View.VISIBLE);
			}else{
				mDateForm.setVisibility(View.VISIBLE);
				mResultForm.setVisibility(View.GONE);
			}
		}else if(v.equals(mSubmit)){
			// Submit is ignored until both dialogs have delivered a date.
			if (pYear1 == 0 || pYear2 == 0) {
				return;
			} else {
				int sum = calculate();
				// calculate() always returns 1 to 9: the month adds at least 1 and reduceDigits
				// reduces anything of 10 or more, so sum - 1 always indexes results[0..8].
				mResult.setText(this.getString(results[sum - 1]));
				mSubmit.setVisibility(View.GONE);
				mSetBtn.setVisibility(View.VISIBLE);
				if(mDateForm.getVisibility() == View.VISIBLE){
					mDateForm.setVisibility(View.GONE);
					mResultForm.setVisibility(View.VISIBLE);
				}else{
					mDateForm.setVisibility(View.VISIBLE);
					mResultForm.setVisibility(View.GONE);
				}
			}
		}
	}
	
	// Sums the lowest `digit` decimal digits of val, repeating until a single digit remains.
	public int reduceDigits(int val, int digit) {
		int sum = 0;
		// Digits above `digit` are dropped. For example, reduceDigits(1979, 4) gives 26, which
		// reduces again to 8.
		for (int i = 1; i <= digit; i++) {
			sum += val % 10;
			val = val / 10;
		}
		if (sum >= 10) {
			sum = reduceDigits(sum, 4);
		}
		return sum;
	}

	/**
	 * The year is reduced over four digits, and the month and day over two. Each part is already a
	 * single digit, so the sum is at most 27.
	 */
	public int singleSum(int year, int month, int day) {
		int sum = 0;
		sum += reduceDigits(year, 4);
		sum += reduceDigits(month, 2);
		sum += reduceDigits(day, 2);
		return sum;
	}

	public int calculate() {
		int sum = 0;
		// Each year is shifted down by 11 and each zero-based month up by 1. For example,
		// 1979-Jan-5 gives 6+1+5=12, and 1980-Mar-10 gives 7+3+1=11. Their total of 23 reduces to
		// 5, so r5 is shown.
		sum += singleSum(pYear1-11, pMonth1+1, pDay1);
		sum += singleSum(pYear2-11, pMonth2+1, pDay2);
		sum = reduceDigits(sum, 4);
		return sum;
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        // Both dialogs open on today's date. Because the Activity reuses managed dialogs, a later
        // reopening keeps the last date chosen in that dialog. An unknown id returns null.
        DatePickerDialog dialog;
        switch (id) {
            case DATE_DIALOG_ID_1:
                dialog = new DatePickerDialog(this,
                			pDateSetListener1, pYear, pMonth, pDay);
                break;
            case DATE_DIALOG_ID_2:
                dialog = new DatePickerDialog(this,
                		pDateSetListener2, pYear, pMonth, pDay);
                break;
            default:
            	dialog = null;
            	break;
        }
        return dialog;
    }
 
    private DatePickerDialog.OnDateSetListener pDateSetListener1 =
        new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// The raw zero-based month is stored for calculate, while the label adds 1 and
				// formats the date as M/D/YYYY with a trailing space.
				pYear1 = year;
				pMonth1 = monthOfYear;
				pDay1 = dayOfMonth;
				mDate1.setText((pMonth1+1) + "/" + pDay1 + "/" + pYear1 + " ");
			}
        };

    private DatePickerDialog.OnDateSetListener pDateSetListener2 =
            new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					pYear2 = year;
					pMonth2 = monthOfYear;
					pDay2 = dayOfMonth;
					mDate2.setText((pMonth2+1) + "/" + pDay2 + "/" + pYear2+ " ");
				}
            };
	
}
