/*
 * Lists the form menus available to the current session in a RecyclerView and opens the chosen
 * form. On first creation it fetches the menus through FormMenuApi and passes the result to
 * displayFormList, which shows the list or the empty message; on any error it passes null. When
 * the fragment is restored with a saved list, that list is reused instead. Tapping a form starts
 * ResponderActivity and finishes the host, and the toolbar's utility button opens SearchActivity
 * with every service menu and its sub menus flattened into the intent.
 */
package com.valmeza.android.components.activities;

import app.annotation.marker.DataMarker;
import app.ui.menu.MenuAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.api.FormMenuApi;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.network.ServiceFactory;
import com.valmeza.android.selnevio.project.modules.ModuleServiceMenu;
import com.valmeza.android.selnevio.project.modules.ModuleSubMenu;
import com.valmeza.android.selnevio.project.modules.ServiceMenuResponse;
import com.valmeza.android.selnevio.project.modules.SuperMenu;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormListFragment extends PagerFragment implements DataMarker {
    public static final String TAG = "FormListFragment";
    private RecyclerView formList;
    /**
     * Kept as a field and written to instance state, so a restored fragment can redraw without a
     * network call.
     */
    ArrayList<SuperMenu> superMenus;
    private MenuAdapter formHistoryAdapter;
    private LinearLayoutManager layoutManager;
    private TextView tvEmptyMessage;

    /**
     * The title and icon are set through setters, not the arguments bundle, which stays empty.
     */
    public static FormListFragment newInstance(String title, int iconId) {
        FormListFragment f = new FormListFragment();
        Bundle args = new Bundle();
        f.setTitle(title);
        f.setIcon(iconId);
        f.setArguments(args);
        return f;
    }

    /**
     * Shows progress before the call is enqueued; displayFormList stops it on success, error and
     * failure alike. The menus are copied into a new ArrayList, the type that displayFormList and
     * the saved state use.
     */
    private void callModuleService() {
        final FormMenuApi menuApi = ServiceFactory.INSTANCE.createService(context, FormMenuApi.class);
        showProgress(getString(R.string.LOADING_TITLE));
        final Call<ServiceMenuResponse> call = menuApi.getFormMenu(RSPSession.getInstance().getDomainId(),
                RSPSession.getInstance().getAuthToken(), RSPSession.getInstance().getProfileId(),
                RSPSession.getInstance().getDeptId(), RSPSession.getInstance().getUnitId(),
                RSPSession.getInstance().getLangCode());

        call.enqueue(new Callback<ServiceMenuResponse>() {
            @Override
            public void onResponse(Call<ServiceMenuResponse> call, Response<ServiceMenuResponse> response) {
                final ServiceMenuResponse body = response.body();
                ArrayList<SuperMenu> superMenus;
                if (response.isSuccessful() && body != null && body.getMenus() != null) {
                    superMenus = new ArrayList<>(body.getMenus());
                } else {
                    superMenus = null;
                }
                displayFormList(superMenus);
            }

            @Override
            public void onFailure(Call<ServiceMenuResponse> call, Throwable t) {
                RflxLoggerUtil.INSTANCE.logException(TAG, t);
                displayFormList(null);
            }
        });
    }

    /**
     * A null list means the load failed: the empty message shows and any earlier adapter stays in
     * place. An empty list also shows the message but still installs an empty adapter. Each
     * non-null call builds a new adapter over the given list.
     */
    private void displayFormList(ArrayList<SuperMenu> superMenus) {
        if (superMenus != null) {
            this.superMenus = superMenus;
            if (superMenus.size() <= 0) {
                tvEmptyMessage.setVisibility(View.VISIBLE);
            } else {
                tvEmptyMessage.setVisibility(View.GONE);
            }
            formHistoryAdapter = new MenuAdapter(superMenus) {
                @Override
                public void onFormClicked(SuperMenu superMenu) {
                    // Clicked forms are handled as ModuleSubMenu; their trace id is sent as a
                    // string, and the menu id is sent as well.
                    ModuleSubMenu moduleSubMenu = (ModuleSubMenu) superMenu;
                    Intent intent = new Intent(FormListFragment.this.context, ResponderActivity.class);
                    intent.putExtra("FORM_TRACE_ID", String.valueOf(moduleSubMenu.getFormTraceId()));
                    intent.putExtra("FOR_FORMS", true);
                    intent.putExtra("MENU_ID", moduleSubMenu.getMenuId());
                    FormListFragment.this.startActivity(intent);
                    // Finishing the host removes this list, so leaving the responder does not come
                    // back here.
                    FormListFragment.this.activity.finish();

                }

                @Override
                public void scrollTo(int position, int from) {
                    FormListFragment.this.layoutManager.scrollToPositionWithOffset(position, from);
                }
            };
            formList.setAdapter(formHistoryAdapter);
        } else {

            tvEmptyMessage.setVisibility(View.VISIBLE);
        }

        stopProgress();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both conditions are needed: a fresh start, or a restore without a saved list, fetches
        // from the server.
        if (superMenus != null && savedInstanceState != null) {
            displayFormList(superMenus);
        } else {
            callModuleService();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_formlist, container, false);
        View view = addIntoMainView(inflater, container, v);
        formList = (RecyclerView) view.findViewById(R.id.formList);
        layoutManager = new LinearLayoutManager(context);
        formList.setLayoutManager(layoutManager);
        tvEmptyMessage = (TextView) view.findViewById(R.id.tvEmptyMessage);
        layoutManager.setSmoothScrollbarEnabled(true);

        formList.setHasFixedSize(true);
        ItemDivider dividerItemDecoration = new ItemDivider(this.context, R.drawable.bg_diver);
        formList.addItemDecoration(dividerItemDecoration);

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Turns the host toolbar's first utility button into a search button at 80% scale. Any
     * exception, such as one from a host that is not an AppCompatActivity, is logged and the
     * toolbar stays as it was.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            AppCompatActivity activity = (AppCompatActivity) context;
            Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            ImageButton iBtn = (ImageButton) toolbar.findViewById(R.id.ibUtilityBtn1);
            if (iBtn != null) {
                iBtn.setVisibility(View.VISIBLE);
                iBtn.setScaleX(0.8f);
                iBtn.setScaleY(0.8f);
                iBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tab_search));
                iBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startSearchActivity();
                    }
                });
            }
        } catch (Exception e) {
            RflxLoggerUtil.INSTANCE.logException(TAG, e);
        }
    }

    private void startSearchActivity() {
        Intent intent = new Intent(context, SearchActivity.class);
        startActivity(prepareSearchIntent(intent));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the list that onSaveInstanceState stored under "superMenus"; if that key is
        // absent, this gives null.
        superMenus = (ArrayList<SuperMenu>) savedInstanceState.getSerializable("superMenus");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("superMenus", superMenus);
    }

    /**
     * Flattens the adapter's top-level data into one list: each ModuleServiceMenu followed by its
     * sub menus, and entries of any other type are skipped. For example, [A with sub menus a1 and
     * a2, B that is not a service menu] becomes [A, a1, a2]. Before a list has loaded the adapter
     * is null, and the intent is returned without "FORM_MENU".
     */
    public Intent prepareSearchIntent(Intent intent) {
        if (formHistoryAdapter != null) {
            final ArrayList<SuperMenu> data = new ArrayList<>(formHistoryAdapter.getData());
            final ArrayList<SuperMenu> allForms = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) instanceof ModuleServiceMenu) {
                    ModuleServiceMenu moduleServiceMenu = (ModuleServiceMenu) data.get(i);
                    allForms.add(moduleServiceMenu);
                    if (moduleServiceMenu.getSubMenus() != null && moduleServiceMenu.getSubMenus().size() > 0)
                        allForms.addAll(moduleServiceMenu.getSubMenus());
                }
            }
            intent.putExtra("FORM_MENU", allForms);
        }

        return intent;
    }
}
