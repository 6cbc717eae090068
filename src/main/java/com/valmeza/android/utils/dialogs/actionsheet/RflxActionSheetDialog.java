/*
 * Bottom-sheet dialog fragment that lists actions and hands the tapped one to a listener.
 * newInstance keeps the list in a field and leaves the arguments bundle empty, and onCreate
 * retains the instance so the field survives configuration changes. setupDialog inflates the
 * layout and points the cancel view at onClick. It also installs an anonymous adapter subclass
 * that forwards a tap to actionSelectListener and dismisses, and adds a sheet callback that
 * dismisses once the sheet is dragged hidden.
 */
package com.valmeza.android.utils.dialogs.actionsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.views.recycler.dividers.ItemDivider;

import java.util.List;

public class RflxActionSheetDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    public static final String TAG = "AddUrlDialog";
    private List<RflxAction> actions;

    public static RflxActionSheetDialog newInstance(List<RflxAction> actions) {
        Bundle args = new Bundle();
        RflxActionSheetDialog fragment = new RflxActionSheetDialog();
        // The bundle stays empty, so the actions exist only in the field set on the next line.
        fragment.setArguments(args);
        fragment.setNoteOptions(actions);
        return fragment;
    }

    private void setNoteOptions(List<RflxAction> actions) {
        this.actions = actions;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is not in the arguments, so it would be lost if the fragment were recreated.
        // Retaining the instance keeps the same object, and its field, across configuration
        // changes.
        setRetainInstance(true);
    }

    /**
     * Set by the caller after newInstance. While it is null, tapping an action neither notifies
     * anyone nor dismisses the sheet.
     */
    private OnActionSelectListener actionSelectListener;

    public void setActionSelectListener(OnActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    public interface OnActionSelectListener {
        void onActionSelected(RflxAction action);
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        // A null root is passed because setContentView on the next line supplies the parent.
        final View contentView = View.inflate(getContext(), R.layout.rflxutils_actions_dialog_fragment, null);
        dialog.setContentView(contentView);
        final RecyclerView actionList = contentView.findViewById(R.id.actionList);

        actionList.addItemDecoration(new ItemDivider(getContext(), R.drawable.bg_diver));
        final View tvCancel = contentView.findViewById(R.id.tvCancel);
        // A tap on cancel goes to this fragment's onClick, which only dismisses.
        tvCancel.setOnClickListener(this);


        actionList.setLayoutManager(new LinearLayoutManager(getContext()));
        actionList.setAdapter(new RflxActionListAdapter(actions){
            @Override
            public void onItemSelected(RflxAction action) {
                super.onItemSelected(action);
                // Dismissal sits inside this check, so the sheet closes on a choice only when a
                // listener is set.
                if(RflxActionSheetDialog.this.actionSelectListener != null) {
                    RflxActionSheetDialog.this.actionSelectListener.onActionSelected(action);
                    dismiss();
                }
            }
        });


        // After setContentView, the content's parent is the sheet container inside the dialog's
        // CoordinatorLayout. Its layout params carry the BottomSheetBehavior, and the cast depends
        // on that parent layout.
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        final CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        // The instanceof test already rejects null. A behavior of any other type is left without
        // the callback.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Created when the fragment is constructed, so it exists before setupDialog reads it.
     */
    private final BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Dragging the sheet fully down hides it. Dismissing here makes the fragment go away
            // together with the hidden sheet.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };
}
