/*
 * Rebuilds the status-notification strip of one list item. For each StatusNotification it asks
 * StatusNotificationManager which StatusNotificationViewHolder class handles it, creates that
 * class by reflection, and inflates the layout named by the class's LayoutRes annotation. It then
 * binds the holder's views with ButterKnife, lets the holder fill them and appends the result to
 * containerLayout. The container is bound once in the constructor, and onBind can run many times.
 */
package com.valsalio.didi.main.im.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsalio.didi.R;
import com.valsalio.didi.main.im.annotation.LayoutRes;
import com.valsalio.didi.main.im.message.notification.StatusNotification;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class StatusNotificationContainerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.notificationContainerLayout)
    LinearLayout containerLayout;

    public StatusNotificationContainerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void onBind(Fragment fragment, View itemView, List<StatusNotification> statusNotifications) {
        LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
        // Clearing first keeps repeated binds from stacking old notification views under new ones.
        containerLayout.removeAllViews();
        for (StatusNotification statusNotification : statusNotifications) {
            try {
                // Each holder class needs a public constructor taking only a Fragment. Otherwise
                // getConstructor throws and that one notification is skipped with a printed stack
                // trace, while the loop goes on with the rest.
                Class<? extends StatusNotificationViewHolder> viewHolderClazz = StatusNotificationManager.getInstance().getNotificationViewHolder(statusNotification);
                Constructor<? extends StatusNotificationViewHolder> constructor = viewHolderClazz.getConstructor(Fragment.class);
                StatusNotificationViewHolder statusNotificationViewHolder = constructor.newInstance(fragment);
                // The holder class must carry LayoutRes. Without it layoutRes is null and the
                // resId call below throws.
                LayoutRes layoutRes = viewHolderClazz.getAnnotation(LayoutRes.class);
                // itemView, cast to ViewGroup, only supplies layout params. attachToRoot is false
                // because the view goes into containerLayout, not itemView.
                View view = inflater.inflate(layoutRes.resId(), (ViewGroup) itemView, false);
                // Binding must come before onBind so the holder's bound fields are set when it
                // fills the view.
                ButterKnife.bind(statusNotificationViewHolder, view);
                statusNotificationViewHolder.onBind(view, statusNotification);
                containerLayout.addView(view);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

    }
}
