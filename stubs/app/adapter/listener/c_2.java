// Renamed (minified) name of BaseRecyclerViewAdapterHelper's item-click listener, as the code implements and
// calls it (a = onItemClick); it is the real library's OnItemClickListener.
package app.adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public interface c_2 extends OnItemClickListener {
    void a(BaseQuickAdapter baseQuickAdapter, View view, int position);

    @Override
    default void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        a(adapter, view, position);
    }
}
