/*
 * A pager page where the user types comma-separated unit IDs and taps Apply. Each ID is looked up
 * on a background thread for the project type and maxOrgLevel. Matches are added to the selected
 * levels in UnitSelectionManager, and IDs with no match are joined into an error line under a
 * resource heading. The input and the error text are cleared at the tap, before the job finishes.
 * The manager's listener is notified after every batch, whether or not anything matched.
 */
package app.zenvania.unitselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.selnevio.data.entities.RSPOrgLevel;
import com.valmeza.android.selnevio.project.zenvania.models.ZenvaNiaDraft;
import com.valmeza.android.selnevio.project.zenvania.models.UnitSelectionManager;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.base.PagerFragment;
import com.valmeza.android.utils.threading.AsyncJob;
import com.valmeza.android.utils.threading.AsyncTask;

import java.util.List;

public class UnitIdEntryFragment extends PagerFragment implements View.OnClickListener {
    private EditText unitIdsInput;
    private TextView errorView;
    private Button applyButton;
    /**
     * From the newInstance arguments; used as the first lookup argument for every ID.
     */
    private String projectType;
    /**
     * Org level the IDs are matched at: the draft's execution level, or the session's max org
     * level when reading the draft throws.
     */
    private String maxOrgLevel;

    public static UnitIdEntryFragment newInstance(String projectType) {
        Bundle args = new Bundle();
        args.putString("projectType",projectType);
        UnitIdEntryFragment fragment = new UnitIdEntryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args!=null){
            projectType = args.getString("projectType");
        }
        // Any exception from the draft falls back to the session value, so maxOrgLevel is set
        // either way unless the session call fails too.
        try {
            maxOrgLevel = ZenvaNiaDraft.getInstance().getExecutionLevel();
        }catch (Exception ex){
            maxOrgLevel = RSPSession.getInstance().getMaxOrgLevel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.valmeza.android.mywork1610.R.layout.fragment_zenvania_enter_unit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unitIdsInput = (EditText) AndroidUtils.bind(view,com.valmeza.android.mywork1610.R.id.etUnitIds);
        errorView = (TextView) AndroidUtils.bind(view,com.valmeza.android.mywork1610.R.id.tvError);
        applyButton = (Button) AndroidUtils.bind(view,com.valmeza.android.mywork1610.R.id.btnApply);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Empty input is ignored, and no job is started.
        if(!TextUtils.isEmpty(unitIdsInput.getText())){
            applyUnitIds(unitIdsInput.getText().toString());
            // Clearing right after starting is fine because the job already holds its own copy of
            // the text; clearing the error also removes the previous batch's message.
            unitIdsInput.setText("");
            errorView.setText("");
        }
    }

    private void applyUnitIds(final String unitIds){
        new AsyncJob<String,Void,String>(){
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // getString needs an attached fragment, so the message is skipped once the
                // fragment is detached. An empty result means every ID matched.
                if(!TextUtils.isEmpty(s) && isAdded()){
                    // For the invalid IDs "105,107" the view shows the resource heading, a
                    // newline, then "105,107".
                    errorView.setText(String.format("%s\n%s",getString(R.string.ART_INVALID_STORES),s));
                }
                // Runs for every result, including when the fragment is detached, so listeners see
                // the selection added in the background.
                UnitSelectionManager.getInstance().notifyListener();
            }

            @Override
            protected String doInBackground(String... strings) {
                StringBuilder invalidStores = new StringBuilder();
                // Split on commas, dropping the spaces around each ID: "101, 102" looks up "102",
                // and a trailing comma as in "101,102," adds no extra ID.
                String[] unitIds = strings[0].trim().split("\\s*,\\s*");
                List<RSPOrgLevel> orgLevels;
                for(String unitId:unitIds){
                    // One query per ID. Several levels returned for one ID are all added.
                    orgLevels = DataFactory.getInstance().getSearchDao().getByDistributionIdAndLevel(projectType,maxOrgLevel,unitId);
                    if(!SelneVioUtils.isListEmpty(orgLevels)){
                        UnitSelectionManager.getInstance().addSelectedLevels(orgLevels);
                    }else{
                        // A comma follows each invalid ID; the last one is removed on return.
                        invalidStores.append(unitId).append(",");
                    }
                }
                // Removes the trailing comma: "105,107," becomes "105,107". An empty builder gives
                // substring(0, 0), the empty string.
                return invalidStores.toString().substring(0, invalidStores.length()>0?invalidStores.length()-1:0);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,unitIds);
    }
}
