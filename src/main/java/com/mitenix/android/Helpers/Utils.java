/*
 * Static helpers used across the app: storage paths, MD5 hex digests, currency and number
 * formatting, date parsing and formatting, screen size, swapping a few fixed words for translated
 * strings, and reading a stream into a string. Most methods keep no state. The display metrics are
 * the exception: they are cached in a static field on the first size query. parseCurrencyCode is
 * also what the Gson currency deserializer calls.
 */
package com.mitenix.android.Helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.mitenix.android.MiteNixApp;
import com.mitenix.android.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class Utils {
	/**
	 * Filled on the first getScreenWidth or getScreenHeight call and never refreshed, so every
	 * later query returns the values read that first time.
	 */
	private static DisplayMetrics mDisplayMetrics;

	public static final int IO_BUFFER_SIZE = 8*1024;

	private Utils() {};

	public static boolean isExternalStorageRemovable() {
		// Before Gingerbread this platform call does not exist, so external storage is assumed to
		// be removable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	public static File getExternalCacheDir(Context context) {
		if (hasExternalCacheDir()) {
			return context.getExternalCacheDir();
		}

		// Rebuilds the usual per-app cache path by hand under the external storage root.
		final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
	}

	public static boolean hasExternalCacheDir() {
		// API level 8 is the first to offer Context.getExternalCacheDir.
		return Build.VERSION.SDK_INT >= 8; 
	}

	public static String md5(String string) {
		String md5;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the digest of non-ASCII text depends
			// on that charset.
			digest.update(string.getBytes());
			byte messageDigest[] = digest.digest();

			StringBuffer hexString = new StringBuffer();
			for (int i=0; i<messageDigest.length; i++) {
				// Masking with 0xFF turns each signed byte into 0–255 and prints it as two
				// lowercase hex digits; for example, byte -1 becomes "ff", and the 16-byte digest
				// gives 32 characters.
				hexString.append(String.format(Locale.US, "%02x", 0xFF & messageDigest[i]));
			}
			md5 = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// An empty string is returned when the MD5 algorithm is unavailable.
			md5 = "";
		}
		 return md5;
	}

	
	public static String getNumberFormatter(Context context, Currency currency, double  amount) {
		
		// Whole amounts print with no decimals and others with two. For example, 12.0 prints
		// without a fraction and 12.5 prints as 12.50, with grouping and separators from the
		// default locale.
		int fraction = 0;
		if(amount % 1 != 0){
			fraction = 2;
		}
		NumberFormat format = NumberFormat.getCurrencyInstance();
		((DecimalFormat) format).setMaximumFractionDigits(fraction);
		// The symbol is taken in its US form (for example "$" for USD) and placed into the
		// default-locale format, so the layout follows the device but the symbol does not.
		String symbol = currency.getSymbol(Locale.US);
        DecimalFormatSymbols dfs = ((DecimalFormat) format).getDecimalFormatSymbols();
        dfs.setCurrencySymbol(symbol);
        ((DecimalFormat) format).setDecimalFormatSymbols(dfs);
		
		// An amount of -1 yields the bare currency symbol
		String value = symbol;
		
		if(amount != -1){
			value = format.format(amount);
		}

		return value ;
	}
	
	
	
	/**
	 * This overload ignores the context and returns only the US-form symbol.
	 */
	public static String getNumberFormatter(Context context, Currency currency) {
		return currency.getSymbol(Locale.US);
	}


	public static String formatCurrency(Activity activity,Double value) {
		String temp = "";
		String output = "";
		
		// Puts the currency code, not a symbol, before the value rounded to a whole number; for
		// example, code "USD" and 12.6 give "USD13". A null value fails on unboxing.
		temp = ((MiteNixApp)activity.getApplication()).getGiInfo().getCurrencyCode();
		output = temp + Math.round(value);
		return output;
	}
	
	
	public static String getNumberShortened(double number) {    	
		NumberFormat nf = NumberFormat.getNumberInstance();
		String numberRoundedOff = "";
		// Below 1000, including every negative number, the value prints as is. Larger values are
		// scaled, and a fractional result forces at least one decimal: 1500 gives "1.5K", 2000
		// gives "2K", 1234 gives "1.234K" (up to three decimals), and 2500000 gives "2.5M".
		if (number < 1000) {
			numberRoundedOff = nf.format(number);
		} else if (number < 1000000) {
			number = number/1000;
			if(number%1 != 0){
				nf.setMinimumFractionDigits(1);
			}
			numberRoundedOff = nf.format(number) + "K";    			
		} else {
			number = number/1000000;
			if(number%1 != 0){
				nf.setMinimumFractionDigits(1);
			}
			numberRoundedOff = nf.format(number) + "M";
		}
		return numberRoundedOff;
	}

	public static String getCasinoId(Context context){
		String CasinoID = "";
		// A boolean resource chooses between the UAT id string and the normal id string.
		if(context.getResources().getBoolean(R.bool.useUATEnviroment)){
			CasinoID = context.getResources().getString(R.string.casinoUatId);
		}else{
			CasinoID = context.getResources().getString(R.string.casinoId);
		}
		return CasinoID;
	}


	public static Currency parseCurrencyCode(String currencyCode) {
		Currency currency = null;
		// RMB and PTS are not ISO 4217 codes, so they are mapped before the lookup. Other unknown
		// codes fall back to the default locale's currency. A null code throws on equals.
		if(currencyCode.equals("RMB")){
			currency = Currency.getInstance("CNY");
		}else if(currencyCode.equals("PTS")){
			currency = Currency.getInstance("INR"); // points are mapped to INR
		}else{
			try {
				currency = Currency.getInstance(currencyCode);
			} catch (IllegalArgumentException e) {
				currency = Currency.getInstance(Locale.getDefault());
			}
		}
		return currency;
	}   

	public static String removeDecimalVal(double num) {
		String n ="";
	 	 // Whole numbers go through %.0f because String.valueOf uses scientific notation for large
	 	 // values. For example, 1.0E7 would otherwise be cut to "1", but this way it gives
	 	 // "10000000".
	 	 if(num%1 == 0)
	      {
	    	   String val = String.format(Locale.US, "%.0f", num);
				StringTokenizer DecimalValue = new StringTokenizer(val, ".");
				 n = DecimalValue.nextToken();
	      }
	      else
	      {
	    	  // For fractional numbers the part after the point is cut off, not rounded: 12.75
	    	  // gives "12".
	    	  String val = String.valueOf(num);
				StringTokenizer DecimalValue = new StringTokenizer(val, ".");
				 n= DecimalValue.nextToken();
	      }
		return n;
	}
	
	public static Date parseRFC822(String strDate) {
		Date date = null;
		
		try {
			// Tries the form with a leading day name first, then the same form without it. The
			// result is null if neither matches.
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US); 
			date = format.parse(strDate);
			
		} catch (ParseException e) {
			
			try {
				SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss Z", Locale.US);
				date = format.parse(strDate);
				
			} catch (ParseException e1) {
				date = null;
			}

		}
		return date;

	}
	
	
	public static Date parseHistoryDate(String strDate) {
		Date date = null;
		try {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
			// The text is read as GMT, and a parse failure leaves the result null.
			sf.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = sf.parse(strDate);
		} catch (ParseException e) {
		}
		return date;

	}
	
	private static DisplayMetrics getDisplayMetrics(Context ctx) {

		if (mDisplayMetrics == null) {
			mDisplayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(mDisplayMetrics); 
		}
		return mDisplayMetrics;
	}

	public static int getScreenWidth(Context ctx) {
		return getDisplayMetrics(ctx).widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return getDisplayMetrics(ctx).heightPixels;
	}
	
	
	
	public static String getTranslatedDealerName(String orignal, Context c){
	
		// The translated text is used as regex replacement text, in which $ and backslash have
		// special meaning.
		return orignal.replaceAll("(?i)No Dealer", c.getString(R.string.lobby_no_dealer));
	}
	
	public static String getTranslatedResult(String orignal, Context c){
		String result = orignal;
		
		// English locales keep the text unchanged. Otherwise only one word is translated: Red if
		// present, else Black, with every occurrence of that word replaced.
		if(Locale.getDefault().getLanguage().equals("en")){
		}
		else{
		
		if(result.contains("Red")){
			result = result.replace("Red", c.getString(R.string.rulRed));
		}
		
		else if(result.contains("Black")){
			result = result.replace("Black", c.getString(R.string.rulBlack));
		}
		}
		
		return result;
	}
	

	
	@SuppressLint("SimpleDateFormat")
	public static String formatDateTimeGMT( Date date) {
						// Month names come from the device default locale, unlike the US-locale
						// parsers above.
						SimpleDateFormat sdf= new SimpleDateFormat("d MMM y HH:mm:ss");
						TimeZone timeZone=TimeZone.getTimeZone("GMT");
				        sdf.setTimeZone(timeZone);
						return sdf.format(date);
	}
	
	
	
  /**
   * Line breaks are dropped, because readLine strips them. The stream is closed when reading
   * ends, with or without error.
   */
  public static String readertoString(InputStream inputStream) {
		  
		  BufferedReader reader = null;
		  StringBuilder sb = new StringBuilder();
		  // InputStreamReader here decodes with the platform default charset.
		  reader= new BufferedReader(new InputStreamReader(inputStream));
		  
		  String line;
		  try {
		   while ((line = reader.readLine()) != null) {
			    sb.append(line);
			   }
			   inputStream.close();
		  } catch (IOException e) {
			   // After a read error, whatever was read before it is still returned.
			   e.printStackTrace();
		  } finally {
			   try {
				   reader.close();
			   } catch (IOException e) {
				   e.printStackTrace();
			   }
		  }
	
		  return sb.toString();
	 }
	
	
	
}
