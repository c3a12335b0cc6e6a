/*
 * Shows the min and max of each roulette bet kind for one bet-limit tier of a table inside an
 * inflated betting_limits layout. setGameType maps a code string to a BetLimitType, and setLimits
 * then finds the first of the table's tiers with that type and writes ten labelled ranges as
 * integers. The layout is attached only once a matching tier is found and is removed again when
 * none matches, so the frame stays empty until setLimits succeeds.
 */
package com.mitenix.android.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mitenix.android.DataObjects.Table;
import com.mitenix.android.DataObjects.TableType;
import com.mitenix.android.R;

public class BetSpotsLimits extends FrameLayout {

	/**
	 * Inflated once per instance during construction and reused by every setLimits call.
	 */
	private View mView = View.inflate(getContext(), R.layout.betting_limits,
			null);
	/**
	 * Tier type to look for; while it is unset, no tier matches and setLimits removes the layout.
	 */
	private TableType.BetLimitType gameType;
	private TableType tableType;
	private TextView straight, split, street, corner, line, column, dozen, even,
			color;
	private TextView half;

	public BetSpotsLimits(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Guards against adding mView twice, since a view can have only one parent.
	 */
	private void init() {

		if (mView.getParent() == null) {
			addView(mView);
		}

	}

	/**
	 * Call setGameType first. If no table type of the table matches, no limits are shown.
	 */
	public void setLimits(Table table) {

		tableType = null;
		for (TableType tt : table.getTableTypes()) {
			if (tt.getType().equals(gameType)) {
				tableType = tt;
				break;
			}
		}
		if (tableType == null) {
			// Removing the layout hides limits left over from an earlier tier; a later match
			// re-adds it through init.
			removeView(mView);
			return;
		}

		straight = (TextView) mView.findViewById(R.id.straight_bet);
		split = (TextView) mView.findViewById(R.id.split_bet);
		street = (TextView) mView.findViewById(R.id.street_bet);
		corner = (TextView) mView.findViewById(R.id.corner_bet);
		line = (TextView) mView.findViewById(R.id.line_bet);
		column = (TextView) mView.findViewById(R.id.column_bet);
		dozen = (TextView) mView.findViewById(R.id.dozen_bet);
		even = (TextView) mView.findViewById(R.id.even_odd_bet);
		color = (TextView) mView.findViewById(R.id.color_bet);
		half = (TextView) mView.findViewById(R.id.half_board_bet);

		// intValue truncates, e.g. a limit of 2.5 shows as 2.
		straight.setText("Straight bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.STRAIGHT_BET)
						.intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.STRAIGHT_BET)
						.intValue());
		split.setText("Split bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.SPLIT_BET).intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.SPLIT_BET).intValue());
		street.setText("Street bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.STREET_BET).intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.STREET_BET).intValue());
		corner.setText("Corner bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.CORNER_BET).intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.CORNER_BET).intValue());
		line.setText("Line bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.LINE_BET).intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.LINE_BET).intValue());
		column.setText("Column bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.COLUMN_BET).intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.COLUMN_BET).intValue());
		dozen.setText("Dozen bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.DOZEN_BET).intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.DOZEN_BET).intValue());
		even.setText("EvenOdd bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.EVEN_ODD_BET)
						.intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.EVEN_ODD_BET)
						.intValue());
		color.setText("Color bet: "
				+ tableType.getLimitMin(TableType.TableLimitsEnum.RED_BLACK_BET)
						.intValue()
				+ "-"
				+ tableType.getLimitMax(TableType.TableLimitsEnum.RED_BLACK_BET)
						.intValue());
		half.setText("Half bet: "
				+ tableType
						.getLimitMin(TableType.TableLimitsEnum.ONETO18_19TO36_BET)
						.intValue()
				+ "-"
				+ tableType
						.getLimitMax(TableType.TableLimitsEnum.ONETO18_19TO36_BET)
						.intValue());
		// init attaches mView unless it is attached already, so a later call only updates the texts.
		init();
	}

	/**
	 * Examples: 1,0 gives HIGH_ROLLER and 0,1 gives PRIVATE; any unlisted string, such as 1,1,
	 * falls back to REGULAR.
	 */
	public void setGameType(String betTypeForGameFrame) {
		if (betTypeForGameFrame.equals("0,0")) {
			gameType = TableType.BetLimitType.REGULAR;
		} else if (betTypeForGameFrame.equals("1,0")) {
			gameType = TableType.BetLimitType.HIGH_ROLLER;
		} else if (betTypeForGameFrame.equals("2,0")) {
			gameType = TableType.BetLimitType.VIP;
		} else if (betTypeForGameFrame.equals("3,0")) {
			gameType = TableType.BetLimitType.LOW_ROLLER;
		} else if (betTypeForGameFrame.equals("4,0")) {
			gameType = TableType.BetLimitType.AGENT1;
		} else if (betTypeForGameFrame.equals("5,0")) {
			gameType = TableType.BetLimitType.AGENT2;
		} else if (betTypeForGameFrame.equals("0,1")) {
			gameType = TableType.BetLimitType.PRIVATE;
		} else {
			gameType = TableType.BetLimitType.REGULAR;
		}
	}
}
