package com.valmeza.android.utils.navigation.layoutfactory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;

public class NavigationLayoutFactory implements LayoutFactory {
    private final boolean includeToolbar;
    private final boolean includeBottomBar;
    private final LayoutFactory origin;

    /**
     *
     * @param includeToolbar if true - the title bar layout is added above the content
     * @param includeBottomBar if true - bottom navigation widget is added below the content
     * @param origin factory of the original content layout
     */
    public NavigationLayoutFactory(boolean includeToolbar, boolean includeBottomBar, LayoutFactory origin) {
        this.includeToolbar = includeToolbar;
        this.includeBottomBar = includeBottomBar;
        this.origin = origin;
    }

    @Override
    public View produceLayout(LayoutInflater inflater, @Nullable ViewGroup parent) {
        LinearLayout mainLayout = new LinearLayout(inflater.getContext());
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // view provided by user

        View originView = origin.produceLayout(inflater, mainLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if(includeBottomBar) layoutParams.weight = 1;

        // include toolbar if toolbar flag is setup

        if(includeToolbar) inflater.inflate(R.layout.titlebar, mainLayout);

        mainLayout.addView(originView, layoutParams);


        // include bottom navigation if flag is setup

        if(includeBottomBar) {
            AHBottomNavigation navigation = new AHBottomNavigation(mainLayout.getContext());
            navigation.setId(R.id.bottomNavigation);
            mainLayout.addView(navigation, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AndroidUtils.dp(mainLayout.getContext(), 56)));
        }

        return mainLayout;
    }
}
