/*
 * A card showing three single-line texts stacked on the left and a skull icon pinned to the right
 * edge. initLayout builds the whole tree once in the constructor; setLines fills the texts, and
 * the two getters hand out the icon and the text column as separate views.
 */
package com.pq.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pq.R;
import com.pq.ui.helpers.UiHelper;

public class CharacterCardView extends RelativeLayout {
	private LinearLayout infoLayout;
	private TextView titleView;
	private TextView subtitleView;
	private TextView detailView;	
	private ImageView killIcon;
	
	public CharacterCardView(Context c) {
		super(c);
		initLayout(c);
	}
	private void initLayout(Context c) {
		setBackgroundColor(0xFFE7E7E7);
		// Margins are given in dp and converted to pixels; at density 2.0 they become 12 px
		// horizontal and 8 px vertical.
		float dp = getResources().getDisplayMetrics().density;
		int hmargin = (int)(6*dp), vmargin = (int)(4*dp);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
			(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(hmargin, vmargin, hmargin, vmargin);
		setLayoutParams(params);
		setPadding(vmargin,vmargin,vmargin,vmargin);
		
		killIcon = new ImageView(c);
		// The icon needs an id so the text column can be placed LEFT_OF it.
		killIcon.setId(UiHelper.newViewId());
		RelativeLayout.LayoutParams killParams = new RelativeLayout.LayoutParams
			(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		killParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		killParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		killIcon.setLayoutParams(killParams);
		killIcon.setImageResource(R.drawable.skull);
		addView(killIcon);
		
		infoLayout = new LinearLayout(c);
		LayoutParams infoParams = new LayoutParams
			(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Pinned to both the parent's left edge and the icon, the column takes the space between
		// them, so its text stops short of the skull.
		infoParams.addRule(RelativeLayout.LEFT_OF, killIcon.getId());
		infoLayout.setLayoutParams(infoParams);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		addView(infoLayout);
		
		final LayoutParams lineParams = new LayoutParams
			(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleView = new TextView(c);
		titleView.setLayoutParams(lineParams);
		titleView.setSingleLine();
		titleView.setTextColor(Color.BLACK);
		// Sizes are scaled from the TextView default in pixels: the title is 10% larger, and the
		// detail line below is 20% smaller.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize() * 1.1f);
		infoLayout.addView(titleView);
		subtitleView = new TextView(c);
		subtitleView.setLayoutParams(lineParams);
		subtitleView.setSingleLine();
		subtitleView.setTextColor(Color.BLACK);
		infoLayout.addView(subtitleView);
		
		detailView = new TextView(c);
		detailView.setLayoutParams(lineParams);
		detailView.setSingleLine();
		detailView.setTextColor(Color.BLACK);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailView.getTextSize() * 0.8f);
		infoLayout.addView(detailView);
	}
	public void setLines(String title, String subtitle, String detail) {
		titleView.setText(title);
		subtitleView.setText(subtitle);
		detailView.setText(detail);
	}
	public View getKillView() {
		return killIcon;
	}
	public View getPlayView() {
		return infoLayout;
	}
}
