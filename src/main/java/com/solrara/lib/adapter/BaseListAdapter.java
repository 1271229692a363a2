/*
 * Untyped, list-backed adapter whose rows are views implementing IData. getView hands each row its
 * item and the callback handler. Rows send messages to that handler: CALL_DELETE removes msg.obj
 * from the list, and every message is then passed to an overridable handleMessage. Mutators create
 * the list lazily, and most of them notify.
 */
package com.solrara.lib.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrara.lib.interfaces.IData;
import com.solrara.lib.log.SolraraLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter extends BaseAdapter {

    protected List listInfo;

    protected Context context;

    public static final int CALL_DELETE = 1;
    public static final int CALL_UPDATE = 2;
    public static final int CALL_TOP = 3;


    private static final String TAG = BaseListAdapter.class.getSimpleName();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes show after the next notify.
     */
    public void setData(List listInfo) {
        this.listInfo = listInfo;
        this.notifyDataSetChanged();
    }

    public List getData() {
        if (null == listInfo) {
            listInfo = new ArrayList();
        }
        return this.listInfo;
    }

    public void addDatas(List listInfo) {
        if (null == this.listInfo) {
            this.listInfo = new ArrayList();
        }
        this.listInfo.addAll(listInfo);
        this.notifyDataSetChanged();
    }

    public void addDatas(int position, List listInfo) {
        if (null == this.listInfo) {
            this.listInfo = new ArrayList();
        }
        this.listInfo.addAll(position, listInfo);
        this.notifyDataSetChanged();
    }

    /**
     * Unlike the list variants, this does not notify; call notifyDataSetChanged after adding.
     */
    public void addData(Object vo) {
        if (null == listInfo) {
            listInfo = new ArrayList();
        }
        this.listInfo.add(vo);
    }

    public void addData(int position, Object vo) {
        if (null == listInfo) {
            listInfo = new ArrayList();
        }
        this.listInfo.add(position, vo);
    }

    public void prependData(List data) {
        if (listInfo == null) {
            listInfo = new ArrayList();
        }
        // Inserting back to front at index 0 keeps order: data [a, b] onto [x] gives [b, x], then
        // [a, b, x].
        for (int i = data.size() - 1; i >= 0; i--) {
            listInfo.add(0, data.get(i));
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes the first equal element. An Integer passed here is matched by equals, not used as an
     * index, because msg.obj arrives as Object.
     */
    public void removeData(Object vo) {
        if (this.listInfo != null) {
            this.listInfo.remove(vo);
            this.notifyDataSetChanged();
        }
    }

    public void removeData(int index) {
        if (this.listInfo != null) {
            this.listInfo.remove(index);
            this.notifyDataSetChanged();
        }
    }

    public void removeAll() {
        if (this.listInfo != null) {
            this.listInfo.clear();
            this.notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return listInfo == null ? 0 : listInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return listInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This getView inflates nothing; it needs a convertView that already implements IData.
        Object item = getItem(position);

        if (item != null) {
            ((IData) convertView).setData(item);
            ((IData) convertView).setCallHandler(callBackHandler);
        }

        return convertView;
    }

    /**
     * A replacement handler skips both the CALL_DELETE removal and the handleMessage forwarding
     * for rows bound afterwards.
     */
    public void setCallBackHandler(Handler handler) {
        callBackHandler = handler;
    }

    /**
     * Built with the no-argument Handler constructor, so the adapter must be constructed on a
     * thread with a Looper.
     */
    protected Handler callBackHandler = new MyHandler(this);

    private class MyHandler extends Handler {

        private final WeakReference<BaseListAdapter> mUBaseListAdapter;

        private MyHandler(BaseListAdapter uba) {
            mUBaseListAdapter = new WeakReference<BaseListAdapter>(uba);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseListAdapter act = mUBaseListAdapter
                    .get();
            super.handleMessage(msg);
            switch (msg.what) {
                case CALL_DELETE:
                    removeData(msg.obj);
                    break;
                default:
                    break;

            }

            act.handleMessage(msg);
        }
    }

    protected void handleMessage(Message msg) {
        SolraraLogger.d(TAG, "handleMessage");
    }
}
