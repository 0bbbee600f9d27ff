/*
 * Exposes two LiveData streams to a screen: a list of NewScrollMsgBean items that callers push in,
 * and the chat connection status that ChatManager reports. The view model registers itself as a
 * connection listener when it is built and unregisters in onCleared, so status changes reach
 * observers only while it is alive.
 */
package com.valsalio.didi.main.personal;

import androidx.lifecycle.MutableLiveData;

import com.valsalio.didi.base.BaseViewModel;
import com.valsalio.didi.main.im.message.ChatManager;
import com.valsalio.didi.main.im.message.OnConnectionStatusChangeListener;
import com.valsalio.didi.model.NewScrollMsgBean;

import java.util.List;

public class NewScrollMsgListViewModel extends BaseViewModel implements OnConnectionStatusChangeListener {
    private MutableLiveData<List<NewScrollMsgBean>> newScrollMsgBeanLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> connectionStatusLiveData = new MutableLiveData<>();

    public NewScrollMsgListViewModel() {
        ChatManager.Instance().addConnectionChangeListener(this);
    }

    public MutableLiveData<List<NewScrollMsgBean>> getNewScrollMsgBeanLiveData() {
        return newScrollMsgBeanLiveData;
    }

    public void newScrollMsgBeanLiveDataChange(List<NewScrollMsgBean> diDynamicList) {
        // postValue may be called from any thread. If several lists are posted before the main
        // thread runs, observers may see only the last one.
        newScrollMsgBeanLiveData.postValue(diDynamicList);
    }

    public MutableLiveData<Integer> connectionStatusLiveData() {
        return connectionStatusLiveData;
    }

    @Override
    public void onConnectionStatusChange(int status) {
        // The status arrives through the listener registered in the constructor and is forwarded
        // unchanged.
        connectionStatusLiveData.postValue(status);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removing the listener stops the ChatManager singleton from holding and calling back into
        // a cleared view model.
        ChatManager.Instance().removeConnectionChangeListener(this);
    }
}
