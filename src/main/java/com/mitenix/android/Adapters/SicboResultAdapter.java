/*
 * Shows sic bo results as list rows, each with three dice images, a result text and a Big, Small
 * or Triple label. Each result holds a dash-separated string of dice values, which getView splits
 * and passes to getSicboImage for the pictures and to getSicboBigSmall for the label. add appends
 * a result and refreshes the list, while getCount caps the rows at 15.
 */
package com.mitenix.android.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenix.android.DataObjects.SicboHistoryTag;
import com.mitenix.android.R;

import java.util.List;

public class SicboResultAdapter extends BaseAdapter {

	ImageView img_dice1;
	ImageView img_dice2;
	ImageView img_dice3;
	TextView txt_bigorSmall;
	TextView txt_result;
	private Context context;
	private List<SicboHistoryTag> resultData;

	public SicboResultAdapter(Context context, List<SicboHistoryTag> resultData) {
		super();

		this.context = context;
		this.resultData = resultData;
	}

	public void add(SicboHistoryTag historyTag) {
		Log.w("StudentAdapter","add");
		resultData.add(historyTag);
		notifyDataSetChanged();
	}

	// shows at most the 15 latest results
	@Override
	public int getCount()
	{
		int resCount = 0;
		// With 20 results getCount returns 15 and with 7 it returns 7, so only the list's first 15
		// entries, indices 0 to 14, are ever bound.
		if(resultData.size() >= 15)
		resCount = 15;
		else if(resultData.size() < 15)
		resCount = resultData.size();
		return resCount;
	}

	public Object getItem(int position) {
		return resultData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is fetched on the first call and reused after that.
		if(inflater==null)
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Recycled rows are reused as they are; their child views are looked up again on every
		// call, since no holder is stored.
		if(convertView==null)
			convertView = inflater.inflate(R.layout.list_row, null);

		// The first row gets the win background and later rows alternate, dark for odd and light
		// for even positions, so rows 1 and 3 are dark and rows 2 and 4 light.
		if(position==0){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bjResultBackgroundWin));
		} else if (position%2==1) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bc_darkgrey));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.bc_lightgrey));
		}

		ImageView iv_dice1 = (ImageView)convertView.findViewById(R.id.dice1);
		ImageView iv_dice2 = (ImageView)convertView.findViewById(R.id.dice2);
		ImageView iv_dice3 = (ImageView)convertView.findViewById(R.id.dice3);
		TextView tv_result = (TextView)convertView.findViewById(R.id.result);
		TextView tv_bigorSmall = (TextView)convertView.findViewById(R.id.bigorsmall);

		SicboHistoryTag histTagData = resultData.get(position);
		Log.v("str_statshyphen",""+histTagData.toString());
		String str_statshyphen = histTagData.getmyResultSicbo();
		Log.v("str_statshyphen",""+str_statshyphen);

		// Three result forms count as a cancelled round: the dice images are cleared and only the
		// word CANCELLED shows.
		if(histTagData.getmyResultSicbo().equalsIgnoreCase("CANCELLED") || histTagData.getmyResultSicbo().equalsIgnoreCase("Sicbo game cancelled") || histTagData.getmyResultSicbo().equalsIgnoreCase("0-7-0"))
		{
			iv_dice1.setBackgroundDrawable(null);
			iv_dice2.setBackgroundDrawable(null);
			iv_dice3.setBackgroundDrawable(null);
			tv_result.setText("CANCELLED");
			tv_bigorSmall.setText("");
		}
		else
		{
		// From here the result must hold at least three dash-separated integers such as "2-3-6"; a
		// part that is not a number makes parseInt throw NumberFormatException.
		String[] resultarray = histTagData.getmyResultSicbo().split("-");
		Bitmap bmp_dice1 = getSicboImage(Integer.parseInt(resultarray[0]));
		BitmapDrawable drawable_dice1 = new BitmapDrawable(context.getResources(), bmp_dice1);
		iv_dice1.setBackgroundDrawable(drawable_dice1);

		Bitmap bmp_dice2 = getSicboImage(Integer.parseInt(resultarray[1]));
		BitmapDrawable drawable_dice2 = new BitmapDrawable(context.getResources(), bmp_dice2);
		iv_dice2.setBackgroundDrawable(drawable_dice2);

		Bitmap bmp_dice3 = getSicboImage(Integer.parseInt(resultarray[2]));
		BitmapDrawable drawable_dice3 = new BitmapDrawable(context.getResources(), bmp_dice3);
		iv_dice3.setBackgroundDrawable(drawable_dice3);
		tv_bigorSmall.setText(getSicboBigSmall(histTagData.getmyResultSicbo()));
		tv_result.setText(histTagData.getResultSicbo());
		}

		return convertView;
	}

	/**
	 * Decodes a new bitmap from resources on every call: 0 gives a plain die, 1 to 6 the matching
	 * face and 7 the cancel image, while any other value returns null.
	 */
	public Bitmap getSicboImage(Integer diceValue){
		Bitmap b = null;
		switch(diceValue){

		case 0:
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice_plain);
			break;

		case 1:
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice_1);
			break;

		case 2:
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice_2);
			break;

		case 3:
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice_3);
			break;

		case 4:
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice_4);
			break;

		case 5:
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice_5);
			break;

		case 6:
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice_6);
			break;

		case 7:
			b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice_cancel);
			break;

		}
		return b;

	}

	/**
	 * Sums all parts and keeps isTriple true only while each part equals the one before it:
	 * "4-4-4" gives Triple, "2-3-6" sums to 11 and gives Big, and "1-2-3" sums to 6 and gives
	 * Small.
	 */
	public String getSicboBigSmall(String bigorSmall) {

		int diceTotal = 0;
		int resval1, resval2;
		int i;
		boolean isTriple = true;
		String[] resultarray = bigorSmall.split("-");

		for(i=0;i<resultarray.length;i++){

			diceTotal = diceTotal + Integer.parseInt(resultarray[i]);

			// Once a pair differs, isTriple stays false and later parts are only added to the
			// total.
			if(i>0 && isTriple){
				resval1 = Integer.parseInt(resultarray[i]);
				resval2 = Integer.parseInt(resultarray[i-1]);

				if(resval1 == resval2){
					isTriple =  true;
					continue;
				} else{
					isTriple = false;
				}
			}
		}

		if(isTriple){
			return "Triple";
		} else {
			// A triple is reported before the total is checked; otherwise totals of 11 or more
			// count as Big and anything lower as Small.
			if(diceTotal >= 11){
				return "Big";
			} else {
				return "Small";
			}
		}
	}
}
