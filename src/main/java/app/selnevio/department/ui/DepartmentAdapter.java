/*
 * Renders a department tree as nested RecyclerViews. Each row shows a department name and, when
 * the department has children, an indented child list driven by a new adapter one level deeper. A
 * tick marks each department whose id appears in the session's comma-separated department ids,
 * unless the adapter is read-only. Tapping a row asks for confirmation, then marks the session's
 * department as changed and starts a fetch for that department's ids and names on the thread pool.
 */
package app.selnevio.department.ui;

import app.auth.login.FetchTask;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.mywork1610.R;
import com.valmeza.android.selnevio.model.userhierarchy.UserDepartment;
import com.valmeza.android.selnevio.utils.SelneVioUtils;
import com.valmeza.android.utils.views.RSPImageView;
import com.valmeza.android.utils.views.RSPTextView;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.ArrayList;
import java.util.Arrays;

public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.DepartmentViewHolder> {

  Context context;
  /**
   * Nesting depth, which sets the indent weights. It is 0 for the top list and one more for each
   * child adapter.
   */
  private int level;
  /**
   * When true, every tick is hidden and the fetch gets "DV" as its last argument instead of an
   * empty string.
   */
  private boolean readOnly;

  ArrayList<UserDepartment> departments;

  public DepartmentAdapter(Context context, ArrayList<UserDepartment> departments, boolean readOnly) {
    this.context = context;
    this.level = 0;
    this.departments = departments;
    this.readOnly = readOnly;
  }

  public DepartmentAdapter(Context context, int level, ArrayList<UserDepartment> departments, boolean readOnly) {
    this.context = context;
    this.level = level;
    this.departments = departments;
    this.readOnly = readOnly;
  }

  private boolean isReadOnly(){
    return this.readOnly;
  }

  @Override public void onBindViewHolder(@NonNull DepartmentViewHolder holder, int position) {
    int viewPosition = holder.getAdapterPosition();
    UserDepartment userDepartment = departments.get(viewPosition);
    holder.title.setText(userDepartment.getDeptName());
    ArrayList<UserDepartment> subDepartments = userDepartment.getChildDepartments();
    // Every view is shown or hidden in both branches because a recycled holder may come from a row
    // of the other kind.
    if(subDepartments != null && subDepartments.size() > 0) {
      holder.separator.setVisibility(View.VISIBLE);
      holder.stage.setVisibility(View.VISIBLE);
      holder.childList.setVisibility(View.VISIBLE);
      // The stage and the child list split a total weight of 30. At level 2 the stage takes 2
      // parts and the children 28, so each deeper level is pushed further right.
      holder.stage.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, level));
      holder.childList.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 30-level));
      // A fresh child adapter is built on each bind, one level deeper and with the same read-only
      // flag.
      DepartmentAdapter departmentAdapter = new DepartmentAdapter(context, level+1, subDepartments, readOnly);
      holder.childList.setAdapter(departmentAdapter);
    }
    else{
      holder.separator.setVisibility(View.GONE);
      holder.stage.setVisibility(View.GONE);
      holder.childList.setVisibility(View.GONE);
    }
    // The color is reset on every bind so that a recycled row starts black.
    holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
    // This is an exact match against the split ids. With session ids "10,12", department "12" is
    // ticked but "1" is not.
    if(Arrays.asList(RSPSession.getInstance().getDeptId().split(",")).contains(userDepartment.getDeptId()))
      holder.tick.setVisibility(View.VISIBLE);
    else
      holder.tick.setVisibility(View.GONE);

    // Read-only overrides the session check, so no tick shows.
    if(this.readOnly)
      holder.tick.setVisibility(View.GONE);
  }

  @Override public int getItemCount() {
    // A null department list counts as empty.
    return departments != null ? departments.size():0;
  }

  @NonNull @Override public DepartmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new DepartmentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_department_list, parent, false));
  }

  class DepartmentViewHolder extends RecyclerView.ViewHolder{

    RSPTextView title;
    RSPImageView tick;
    RecyclerView childList;
    View separator, stage;

    public DepartmentViewHolder(View view) {
      super(view);

      stage = view.findViewById(R.id.stage);
      tick = view.findViewById(R.id.tick);
      separator = view.findViewById(R.id.vSeparator);
      title = view.findViewById(androidx.media.R.id.title);
      childList = view.findViewById(R.id.listContainer);
      // Each child list gets its layout manager and divider once, when the holder is created, so a
      // rebind only swaps the adapter.
      childList.setLayoutManager(new LinearLayoutManager(context));
      childList.addItemDecoration(new ItemDivider(context, R.drawable.bg_diver));
      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The tap is ignored while the row has no adapter position.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          UserDepartment userDepartment = departments.get(getAdapterPosition());
          confirmSwitch(userDepartment);
        }
      });
    }

    void confirmSwitch(final UserDepartment userDepartment) {
      SelneVioUtils
          .showConfirmDialog(context, context.getString(com.valmeza.android.utils.R.string.SWITCH_DEPARTMENT), context.getString(com.valmeza.android.utils.R.string.CONFIRM_SWITCH_DEPT), context.getString(R.string
                  .YES),
              context.getString(R.string.NO), new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  // The session flag is set before the fetch is queued. Taps still switch in
                  // read-only mode; only the last fetch argument differs.
                  RSPSession.getInstance().setDeptChanged(true);
                  new FetchTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,UserDepartment.getDepartmentIds(userDepartment),
                          UserDepartment.getDepartmentNames(userDepartment), FetchTask.secondaryCode, isReadOnly() ? "DV":"" );
                }
              }, null, true);
    }
  }
}
