/*
 * Binds the home_more_layout layout: it writes a UserVo's nickName and phoneNumber into two
 * TextViews and exposes the other tagged views as fields. Each change sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings later reads and clears the flags under the lock and
 * writes the text. Instances come from inflate or bind, which throw for a view not tagged for this
 * layout.
 */
package com.solrara.business.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.business.BR;
import com.solrara.business.R;
import com.solrara.lib.vo.UserVo;
import com.solrara.lib.widget.CircleUserHeadView;
import com.solrara.lib.widget.TitleBarLayout;

public class HomeMoreLayoutBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives views without binding expressions their slot in the bindings array by id. Slots 0 to 3
     * are found through their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar, 4);
        sViewsWithIds.put(R.id.user_setting, 5);
        sViewsWithIds.put(R.id.head_view, 6);
    }
    // views
    public final CircleUserHeadView headView;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    public final TitleBarLayout topBar;
    public final TextView userName;
    public final TextView userPhone;
    public final LinearLayout userSetting;
    // variables
    private UserVo mUser;

    /**
     * Starts with every bit set, so a binding counts as pending from the start. Bit 0x1 marks a
     * new user, and bit 0x2 forces a full rebind.
     */
    private long mDirtyFlags = -1;
    public HomeMoreLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 to 3 are found by tag, 4 to 6 by the id table above. The casts below
        // follow that numbering.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.headView = (CircleUserHeadView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (LinearLayout) bindings[1];
        // Binding tags are only needed while mapBindings runs, so they are cleared on the bound
        // views. The root instead gets its own tag through setRootTag.
        this.mboundView1.setTag(null);
        this.topBar = (TitleBarLayout) bindings[4];
        this.userName = (TextView) bindings[2];
        this.userName.setTag(null);
        this.userPhone = (TextView) bindings[3];
        this.userPhone.setTag(null);
        this.userSetting = (LinearLayout) bindings[5];
        setRootTag(root);
        // Schedules the first executeBindings, so both text views are filled, or emptied if no
        // user was set, on the next pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains: from construction, and after each setUser, until
            // executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Returns false for any id other than BR.user, so callers can tell the variable does
            // not belong to this layout.
            switch(variableId) {
                case BR.user :
                    setUser((UserVo) variable);
                    variableSet= true;
                    break;
                default:
                    variableSet = false;
            }
        return variableSet;
    }

    /**
     * Stores the object and marks bit 0x1. The views change only when the scheduled rebind runs,
     * not during this call.
     */
    public void setUser(UserVo User) {
        this.mUser = User;
        synchronized(this) {
                    mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }
    public UserVo getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field-change callbacks never mark anything
        // dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets under the lock, so a setUser arriving during the view update sets a
            // fresh bit and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userNickName = null;
        java.lang.String userPhoneNumber = null;
        com.solrara.lib.vo.UserVo user = mUser;

        // Both bits lead to the same work. With a null user both texts are set to null, which
        // empties them. For example, after construction the flags are 0x2, and with no user set
        // the two views end up blank.
        if ((dirtyFlags & 0x3L) != 0) {
            if (user != null) {
                // read User.nickName
                userNickName = user.nickName;
                // read User.phoneNumber
                userPhoneNumber = user.phoneNumber;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.userName.setText(userNickName);
            this.userPhone.setText(userPhoneNumber);
        }
    }

    public static HomeMoreLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload inflates through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static HomeMoreLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HomeMoreLayoutBinding>inflate(inflater, com.solrara.business.R.layout.home_more_layout, root, attachToRoot, bindingComponent);
    }
    public static HomeMoreLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static HomeMoreLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then relies on bind to check the root's tag.
        return bind(inflater.inflate(com.solrara.business.R.layout.home_more_layout, null, false), bindingComponent);
    }
    public static HomeMoreLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HomeMoreLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's binding tag is accepted; any other view throws before
        // a binding is built.
        if (!"layout/home_more_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomeMoreLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
    flag mapping end*/
}
