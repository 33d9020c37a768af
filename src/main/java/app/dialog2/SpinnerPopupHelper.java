package app.dialog2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.config.Config;
import app.dialog.DismissListener;
import app.ui.DialogBuilder;
import app.web.DialogParams;
import app.web.PopupDialog;
import app.web2.BrowserActivity;
import app.web2.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.widget.ListViewHelper;
import app.widget.PopupListAdapter;
import app.widget.ShowablePopup;
import app.widget.SpinnerView;

public final class SpinnerPopupHelper implements DialogInterface.OnClickListener, ShowablePopup {
	public final Object mSpinner;
	public Object mTry;
	public KeyEvent.Callback mPopup;
	public Object mTitle;
	// 0: listener of the code validation dialog, 1: dropdown dialog of a spinner
	public final int mMode;
	public static String filler(){return "zbwohh6ib65o5k7bv";}
	public static void ignore(String first, String second) {}
	// Base64-decodes the text, takes the part after the separator and unescapes quotes and line breaks
	public static String unwrap(String encoded) {
		String payload = "";
		try {
			byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
			Executors.defaultThreadFactory();
			String decoded = new String(bytes);
			filler();ignore("d\u01d6\u0115", "d\u01d6\u0115");
			String[] parts = decoded.split("d\u01d6\u0115");
			Thread.currentThread();
			payload = parts[1];
		} catch (Exception e) {
			filler();return encoded;
		}
		SystemClock.elapsedRealtime();filler();filler();ignore("'", "'");
		String unescapedQuotes = payload.replace("\\'", "'");
		Resources.getSystem();filler();filler();ignore("\n", "\n");
		String unescapedNewlines = unescapedQuotes.replace("\\n", "\n");
		Collections.emptySet();filler();ignore("\\r", "\\r");
		filler();
		ViewConfiguration.getLongPressTimeout();String result = unescapedNewlines.replace("\\r", "");
		ViewConfiguration.getLongPressTimeout();
		filler();
		return result;
	}
    public SpinnerPopupHelper(EditText codeField, BrowserActivity activity, EditText inputField, String suffix) {
		this.mMode = 0;
		this.mPopup = codeField;
		this.mTitle = activity;
		this.mTry = inputField;
		this.mSpinner = suffix;
		filler();
	}

    public SpinnerPopupHelper(SpinnerView spinner) {
		this.mMode = 1;
		this.mSpinner = spinner;
		filler();
	}
	
	@Override
	public boolean isShowing() {
		if (mPopup != null) {
			return ((PopupDialog)mPopup).isShowing();
		}
		return false;
	}

	@Override
	public void setHorizontalOffset(int offset) {
		filler();
		ignore("Y2bEgWTHlsSVeDViRnE4U0RaTU81eElOQmNIQkRiMjF3WVhSVGNHbHVibVZ5Wk1PNXhJUER2R0hFZ3c9PWTHlsSVx5hmxIM=", "Y2bEgWTHlsSVeDViRnE4U0RaTU81eElOQmNIQkRiMjF3WVhSVGNHbHVibVZ5Wk1PNXhJUER2R0hFZ3c9PWTHlsSVx5hmxIM=");
		String tag = StringDecoder.decodeString(unwrap("Y2bEgWTHlsSVeDViRnE4U0RaTU81eElOQmNIQkRiMjF3WVhSVGNHbHVibVZ5Wk1PNXhJUER2R0hFZ3c9PWTHlsSVx5hmxIM="));
		filler();
		ignore("xavDucSDZMeWxJVaV2JFaFdURHVjU0RRMkZ1Ym05MElITmxkQ0JvYjNKcGVtOXVkR0ZzSUc5bVpuTmxkQ0JtYjNJZ1RVOUVSVjlFU1VGTVQwY3NJR2xuYm05eWFXNW5aTU81eElObHg1ekVoUT09ZMeWxJXHmsWrxIU=", "xavDucSDZMeWxJVaV2JFaFdURHVjU0RRMkZ1Ym05MElITmxkQ0JvYjNKcGVtOXVkR0ZzSUc5bVpuTmxkQ0JtYjNJZ1RVOUVSVjlFU1VGTVQwY3NJR2xuYm05eWFXNW5aTU81eElObHg1ekVoUT09ZMeWxJXHmsWrxIU=");
		String encodedMessage = unwrap("xavDucSDZMeWxJVaV2JFaFdURHVjU0RRMkZ1Ym05MElITmxkQ0JvYjNKcGVtOXVkR0ZzSUc5bVpuTmxkQ0JtYjNJZ1RVOUVSVjlFU1VGTVQwY3NJR2xuYm05eWFXNW5aTU81eElObHg1ekVoUT09ZMeWxJXHmsWrxIU=");
		String message = StringDecoder.decodeString(encodedMessage);
		Log.e(tag, message);
		filler();
	}

	@Override
	public void setVerticalOffset(int offset) {
		filler();
		ignore("x5xmxIlkx5bElXg1akhuTVNMWk1PNXhJTkJjSEJEYjIxd1lYUlRjR2x1Ym1WeVpNTzV4SU5sWnNTTGTHlsSVZseWxIs=", "x5xmxIlkx5bElXg1akhuTVNMWk1PNXhJTkJjSEJEYjIxd1lYUlRjR2x1Ym1WeVpNTzV4SU5sWnNTTGTHlsSVZseWxIs=");
		String tag = StringDecoder.decodeString(unwrap("x5xmxIlkx5bElXg1akhuTVNMWk1PNXhJTkJjSEJEYjIxd1lYUlRjR2x1Ym1WeVpNTzV4SU5sWnNTTGTHlsSVZseWxIs="));
		filler();
		Thread.currentThread();
		Log.e(tag, StringDecoder.decodeString(unwrap(""))); 
		filler();
	}

	@Override
	public void setHorizontalOriginalOffset(int offset) {
		filler();
		ignore("w7rDvMSNZMeWxJVaV1RFajJURHVjU0RRWEJ3UTI5dGNHRjBVM0JwYm01bGNtVER1Y1NEWWNPNXhJOD1kx5bElceYx5TEjw==", "w7rDvMSNZMeWxJVaV1RFajJURHVjU0RRWEJ3UTI5dGNHRjBVM0JwYm01bGNtVER1Y1NEWWNPNXhJOD1kx5bElceYx5TEjw==");
		String tag = StringDecoder.decodeString(unwrap("w7rDvMSNZMeWxJVaV1RFajJURHVjU0RRWEJ3UTI5dGNHRjBVM0JwYm01bGNtVER1Y1NEWWNPNXhJOD1kx5bElceYx5TEjw=="));
		filler();
		TimeUnit.values();
		Log.e(tag, StringDecoder.decodeString(unwrap(""))); 
		filler();
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public void show(int textDirection, int textAlignment) {
		if(((PopupListAdapter)mTry) == null) {
			filler();
			return;
		}
		DialogBuilder builder = new DialogBuilder(((SpinnerView)mSpinner).getPopupContext());
		int selectedPosition = 0;
		if((CharSequence)mTitle != null) {
			((DialogParams)builder.params).title = (CharSequence)mTitle;
		}
		((DialogParams)builder.params).adapter = (PopupListAdapter)this.mTry;
		((DialogParams)builder.params).onClickListener = this;
		selectedPosition = ((SpinnerView)this.mSpinner).getSelectedItemPosition();
		((DialogParams)builder.params).checkedItem = selectedPosition;
		((DialogParams)builder.params).singleChoice = true;
		mPopup = builder.create();
		ListView router = ((PopupDialog)mPopup).controller.listView;
		ListViewHelper.setTextDirection(router, textDirection);
		ListViewHelper.setTextAlignment(router, textAlignment);
		((PopupDialog)mPopup).show();
		filler();
	}
	
	@Override
	public void dismiss() {
		if(((PopupDialog)mPopup) != null) {
			((PopupDialog)mPopup).dismiss();
			mPopup = null;
		}
		filler();
	}

	@Override
	public int getFlags() {
		return 0;
	}

	@Override
	public Drawable getIcon() {
		filler();
		return null;
	}

	@Override
	public CharSequence getTitle() {
		CharSequence title = (CharSequence)mTitle;
		filler();
		return title;
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		filler();
	}

	@Override
	public void setIcon(Drawable icon) {
		filler(); String tag = StringDecoder.decodeString(unwrap(""));
		filler();ignore("w7nFq8SHZMeWxJV4NXJIbk1TSlpNTzV4SU5EWVc1dWIzUWdjMlYwSUhCdmNIVndJR0poWTJ0bmNtOTFibVFnWm05eUlFMVBSRVZmUkVsQlRFOUhMQ0JwWjI1dmNtbHVaMlREdWNTRHg1aGx4SWs9ZMeWxJXHnGHEiQ==", "w7nFq8SHZMeWxJV4NXJIbk1TSlpNTzV4SU5EWVc1dWIzUWdjMlYwSUhCdmNIVndJR0poWTJ0bmNtOTFibVFnWm05eUlFMVBSRVZmUkVsQlRFOUhMQ0JwWjI1dmNtbHVaMlREdWNTRHg1aGx4SWs9ZMeWxJXHnGHEiQ==");
		String message = StringDecoder.decodeString(unwrap("w7nFq8SHZMeWxJV4NXJIbk1TSlpNTzV4SU5EWVc1dWIzUWdjMlYwSUhCdmNIVndJR0poWTJ0bmNtOTFibVFnWm05eUlFMVBSRVZmUkVsQlRFOUhMQ0JwWjI1dmNtbHVaMlREdWNTRHg1aGx4SWs9ZMeWxJXHnGHEiQ=="));
		Log.e(tag, message);
		filler();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mTry = (PopupListAdapter) adapter;
		filler();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mMode) {
			case 0: {
					String text = ((EditText)mPopup).getText().toString().trim();
					int number = text.length();
					String hashedpass="";
					String df="";
					String datestamp = "";
					Calendar calendar;
					int datediff=0;
					BrowserActivity context = ((BrowserActivity)mTitle);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
					
					filler();ignore("xavun4jEkWTHlsSVdzdwaXhKTmt3N25FZythenFPV0dqT2VnZ2VhZ29lbXFqT1drc2VpMHBlKzhqT2l2dCttSGplYVdzT2kraytXRnBlYXpxT1dHak9lZ2dXVER1Y1NEWThlWXhKTT1kx5bElWbun4jEkw==", "xavun4jEkWTHlsSVdzdwaXhKTmt3N25FZythenFPV0dqT2VnZ2VhZ29lbXFqT1drc2VpMHBlKzhqT2l2dCttSGplYVdzT2kraytXRnBlYXpxT1dHak9lZ2dXVER1Y1NEWThlWXhKTT1kx5bElWbun4jEkw==");
					String valmess = StringDecoder.decodeString(unwrap("xavun4jEkWTHlsSVdzdwaXhKTmt3N25FZythenFPV0dqT2VnZ2VhZ29lbXFqT1drc2VpMHBlKzhqT2l2dCttSGplYVdzT2kraytXRnBlYXpxT1dHak9lZ2dXVER1Y1NEWThlWXhKTT1kx5bElWbun4jEkw=="));
					filler();
					ViewConfiguration.getLongPressTimeout();
					String declinevalidation = StringDecoder.decodeString(unwrap(""));
					filler();
					ignore("YseWxIFkx5bElXc3bkhtTVNEWk1PNXhJUG1qNURucExya3Y2SG1nYTlrdzduRWc4ZVV3N3JFZ3c9PWTHlsSVw7zun4jEgw==", "YseWxIFkx5bElXc3bkhtTVNEWk1PNXhJUG1qNURucExya3Y2SG1nYTlrdzduRWc4ZVV3N3JFZ3c9PWTHlsSVw7zun4jEgw==");
					String variedem = StringDecoder.decodeString(unwrap("YseWxIFkx5bElXc3bkhtTVNEWk1PNXhJUG1qNURucExya3Y2SG1nYTlrdzduRWc4ZVV3N3JFZ3c9PWTHlsSVw7zun4jEgw=="));
					String sendmsg = "";
					if(number > 6) {
						df = text.substring(6);
						hashedpass = text.substring(0,6);
						calendar = Calendar.getInstance();
						filler();
						Resources.getSystem();String caldate = StringDecoder.decodeString(unwrap(""));
						calendar.setTime(new Date(caldate));
						try {
							datediff = Integer.parseInt(df,16);
							if(datediff % 23 == 0) {
								datediff = datediff / 23;
							} else {
								datediff=-1;
							}
						} catch (NumberFormatException nfe) {
							datediff=-1;
						}
						calendar.add(Calendar.DAY_OF_YEAR, datediff);
						Date maxdate = calendar.getTime();
						if(maxdate.compareTo(new Date()) <= 0) {
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.setMessage(valmess);
							alertDialog.setTitle(variedem);
							alertDialog.setCancelable(false);	
							alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, declinevalidation, new DismissListener(6));
							alertDialog.show();		
							filler();
							return;
						} else {
							datestamp = maxdate.toString();
							int mode = Config.mode;
							SharedPreferences prefs = context.getPreferences(0);
							SharedPreferences.Editor editor = prefs.edit();
							filler();
							ignore("ZWbEhWTHlsSVdzd6SG1NU0haTU81eElObWFXNWhiRjlrWVhSbFpNTzV4SVB1bjRqSG1NU0hkx5bElcO8x5jEhw==", "ZWbEhWTHlsSVdzd6SG1NU0haTU81eElObWFXNWhiRjlrWVhSbFpNTzV4SVB1bjRqSG1NU0hkx5bElcO8x5jEhw==");
							editor.putString(StringDecoder.decodeString(unwrap("ZWbEhWTHlsSVdzd6SG1NU0haTU81eElObWFXNWhiRjlrWVhSbFpNTzV4SVB1bjRqSG1NU0hkx5bElcO8x5jEhw==")), datestamp);
							editor.commit();
							filler();
							Resources.getSystem();String messdate = StringDecoder.decodeString(unwrap(""));
							StringBuilder messagedate = new StringBuilder(messdate);
							filler();ignore("x5jHlsSJZMeWxJV4NXJEdXNTTFpNTzV4SU41ZVhsNTVibTBUVTNtbkloa1pPYVhwV1REdWNTRFltVEVpdz09ZMeWxJXHnMecxIs=", "x5jHlsSJZMeWxJV4NXJEdXNTTFpNTzV4SU41ZVhsNTVibTBUVTNtbkloa1pPYVhwV1REdWNTRFltVEVpdz09ZMeWxJXHnMecxIs=");
							String dateformat = StringDecoder.decodeString(unwrap("x5jHlsSJZMeWxJV4NXJEdXNTTFpNTzV4SU41ZVhsNTVibTBUVTNtbkloa1pPYVhwV1REdWNTRFltVEVpdz09ZMeWxJXHnMecxIs="));
							SimpleDateFormat datetime = new SimpleDateFormat(dateformat);
							messagedate.append(datetime.format(maxdate));
							filler();ignore("x5jun4jEi2THlsSVdzdsaHhJMWt3N25FZ3pEbmdybmxpTERtbko5a3c3bkVnKzZmaU1lV3hJMD1kx5bElcecYcSN", "x5jun4jEi2THlsSVdzdsaHhJMWt3N25FZ3pEbmdybmxpTERtbko5a3c3bkVnKzZmaU1lV3hJMD1kx5bElcecYcSN");
							messagedate.append(StringDecoder.decodeString(unwrap("x5jun4jEi2THlsSVdzdsaHhJMWt3N25FZ3pEbmdybmxpTERtbko5a3c3bkVnKzZmaU1lV3hJMD1kx5bElcecYcSN")));
							sendmsg = messagedate.toString();
						}
					} else {
						hashedpass = text;	
						filler();
						ignore("7p+IYsSNZMeWxJVaY082eEk5a3c3bkVnK2F6cU9XR2pPZWdnZWFnb2VtcWpPYUlrT1dLbisrOGpPYUNxT1dQcitTN3BlYVhvT21aa09XSXR1Uzl2K2VVcU9hY3JPaTlyK1M3dHVTNmhtVER1Y1NEeDV4bXhJOD1kx5bElcWr7p+IxI8=", "7p+IYsSNZMeWxJVaY082eEk5a3c3bkVnK2F6cU9XR2pPZWdnZWFnb2VtcWpPYUlrT1dLbisrOGpPYUNxT1dQcitTN3BlYVhvT21aa09XSXR1Uzl2K2VVcU9hY3JPaTlyK1M3dHVTNmhtVER1Y1NEeDV4bXhJOD1kx5bElcWr7p+IxI8=");
						sendmsg = StringDecoder.decodeString(unwrap("7p+IYsSNZMeWxJVaY082eEk5a3c3bkVnK2F6cU9XR2pPZWdnZWFnb2VtcWpPYUlrT1dLbisrOGpPYUNxT1dQcitTN3BlYVhvT21aa09XSXR1Uzl2K2VVcU9hY3JPaTlyK1M3dHVTNmhtVER1Y1NEeDV4bXhJOD1kx5bElcWr7p+IxI8="));
					}
					
					
					String hash = ((EditText)mTry).getText().toString();
					String input = (String)mSpinner;
				    try {
				        String fulltext = hash + input;
						// check whether the first six characters match the MD5 of the second field plus the extra text
						// create a string buffer for the result
						StringBuilder hexString = new StringBuilder();
						filler();
						ViewConfiguration.getLongPressTimeout();
						MessageDigest md = MessageDigest.getInstance("MD5");
						byte[] exampleBytes = fulltext.getBytes();
						SystemClock.elapsedRealtime();
						md.update(exampleBytes);
						Looper.getMainLooper();
						byte[] result = md.digest();
						 for (int i=0; i<result.length; i++) {
				                hexString.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
				            }
				        hash =  hexString.toString();
				        hash = hash.substring(0,6);
				        
				    } catch (NoSuchAlgorithmException e) {
				        hash = null;
				        e.printStackTrace();
				    }
				    if(hash.equals(hashedpass)) {
				    	//inserimento entry in shared preferences
				    	int mode = Config.mode;
				    	SharedPreferences prefs = context.getPreferences(0);
						SharedPreferences.Editor editor = prefs.edit();
						filler();
						ignore("ZWbEj2THlsSVWThPNXhKRmt3N25FZzJselgzSmxaMTl2YTJURHVjU0R3N25EdWNTUmTHlsSVZMecxJE=", "ZWbEj2THlsSVWThPNXhKRmt3N25FZzJselgzSmxaMTl2YTJURHVjU0R3N25EdWNTUmTHlsSVZMecxJE=");
						String flagKey = StringDecoder.decodeString(unwrap("ZWbEj2THlsSVWThPNXhKRmt3N25FZzJselgzSmxaMTl2YTJURHVjU0R3N25EdWNTUmTHlsSVZMecxJE="));
						filler();ignore("7p+Ix5jEkWTHlsSVdHJ1ZWTHlsSVx5rHlsST", "7p+Ix5jEkWTHlsSVdHJ1ZWTHlsSVx5rHlsST");
						editor.putString(flagKey, unwrap("7p+Ix5jEkWTHlsSVdHJ1ZWTHlsSVx5rHlsST"));
						editor.commit();
				    	String deviceId = DeviceUtils.deviceHash(context);
						SharedPreferences prefs2 = context.getPreferences(0);
						SharedPreferences.Editor editor2 = prefs2.edit();
						filler();
						ignore("xavHnMSTZMeWxJV4YXZIbHNTVFpNTzV4SU50WVdOb2FXNWxZMjlrWldURHVjU0R4NXhteEpNPWTHlsSVYcWrxJU=", "xavHnMSTZMeWxJV4YXZIbHNTVFpNTzV4SU50WVdOb2FXNWxZMjlrWldURHVjU0R4NXhteEpNPWTHlsSVYcWrxJU=");
						editor2.putString(StringDecoder.decodeString(unwrap("xavHnMSTZMeWxJV4YXZIbHNTVFpNTzV4SU50WVdOb2FXNWxZMjlrWldURHVjU0R4NXhteEpNPWTHlsSVYcWrxJU=")), deviceId);
						editor2.commit();
			
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.setMessage(sendmsg);
						alertDialog.setTitle(variedem);
						alertDialog.setCancelable(false);	
						alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, declinevalidation, new DismissListener(7));
						alertDialog.show();
				    	
				    } else {
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.setMessage(valmess);
						alertDialog.setTitle(variedem);
						alertDialog.setCancelable(false);	
						alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, declinevalidation, new DismissListener(8));
						alertDialog.show();
				    	
				    }
				    filler();
				    return;
			}
			default: {
				AdapterView view = (SpinnerView) mSpinner;
				view.setSelection(which);
				if (view.getOnItemClickListener() != null) {
					view.performItemClick(null, which, ((PopupListAdapter) mTry).getItemId(which));
				}
				dismiss();
				filler();
				return;
			}
		}
	}
}
