/*
 * Backs a ViewPager with a caller-supplied list of PagerFragment objects, which drives item
 * lookup, page count and tab labels. The constructor taking a Context makes getPageTitle draw each
 * fragment's icon into its title. The other constructor leaves context null, so titles are plain
 * text. getTabView separately builds a custom tab view from tab_custom_view, holding an icon, a
 * title and a badge.
 */
package com.valmeza.android.utils.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valmeza.android.utils.R;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.style.RSPColor;
import com.valmeza.android.utils.style.RSPStyle;

import java.util.ArrayList;
import java.util.List;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

	private List<PagerFragment> fragments;
	private Context context;

	public SectionsPagerAdapter(FragmentManager fm, Context context, ArrayList<PagerFragment> fragments) {
		super(fm);
		this.context = context;
		// The list is stored, not copied, so later changes by the caller or through getFragments
		// change getCount and getItem.
		this.fragments = fragments;
	}

	public SectionsPagerAdapter(FragmentManager fm, List<PagerFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@NonNull
	@Override
	public Fragment getItem(int pos) {
		// pos must lie between 0 and size minus one, as List.get enforces.
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public List<PagerFragment> getFragments() {
		return fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		final PagerFragment fragment = fragments.get(position);
		if(context != null){
			Drawable image = ContextCompat.getDrawable(context, fragment.getIcon());
			// Bounds set to the intrinsic size give the ImageSpan a nonzero area to draw.
			image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
			SpannableString sb = new SpannableString(fragment.getTitle());
			ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
			// The span covers index 0 to 1, so the icon replaces the title's first character, and
			// the title needs at least one character.
			sb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return sb;
		}else{
			return fragment.getTitle();
		}
	}

	public View getTabView(Context context, int position) {
		return getTabView(context, position, true);
	}

	public View getTabView(Context context, int position, boolean showIcon) {
		@SuppressLint("InflateParams")
		final View tabView = LayoutInflater.from(context).inflate(R.layout.tab_custom_view, null);
		final View tabIcon = tabView.findViewById(R.id.tabIcon);
		if(tabIcon instanceof ImageView) {
			// Tint and 0.8 alpha for both icon and title are applied only when the icon is shown.
			// With showIcon false, the text keeps its inflated color and alpha.
			if (!showIcon) {
				((ImageView) tabIcon).setVisibility(View.GONE);
			}
			else {
				((ImageView) tabIcon).setVisibility(View.VISIBLE);
                ((ImageView) tabIcon).setImageResource(fragments.get(position).getIcon());
                ((ImageView) tabIcon).setColorFilter(RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR), PorterDuff.Mode.SRC_IN);
				tabIcon.setAlpha(0.8f);
				((TextView) tabView.findViewById(R.id.tabText)).setTextColor(RSPStyle.INSTANCE.getColor(RSPColor.TAB_FOREGROUND_COLOR));
				tabView.findViewById(R.id.tabText).setAlpha(0.8f);
			}
		}
		((TextView) tabView.findViewById(R.id.tabText)).setText(fragments.get(position).getTitle());
		((TextView) tabView.findViewById(R.id.badgeView)).setText("0", TextView.BufferType.NORMAL);
		return tabView;
	}

}
