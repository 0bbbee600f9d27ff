/*
 * Shows settings for a one-to-one conversation: switches for pinning to the top, muting and
 * blocking, and a member grid. newInstance builds the fragment with an empty argument bundle,
 * onCreateView inflates the layout, and init binds the views and registers this fragment as the
 * listener for all three switches, so every toggle arrives in onCheckedChanged.
 */
package com.valsalio.didi.main.im.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsalio.didi.R;

public class SingleConversationInfoFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    Switch stickTopSwitchButton;
    Switch silentSwitchButton;
    Switch blackSwitchButton;
    RecyclerView memberReclerView;

    private String userId;

    public SingleConversationInfoFragment() {
    }

    /**
     * The bundle is attached empty, so getArguments returns a bundle with no entries.
     */
    public static SingleConversationInfoFragment newInstance() {
        SingleConversationInfoFragment fragment = new SingleConversationInfoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View v = inflater.inflate(R.layout.conversation_info_single_fragment, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        // findViewById returns null for an id not in this layout, and the calls below would then
        // throw.
        memberReclerView = v.findViewById(R.id.memberRecyclerView);
        stickTopSwitchButton = v.findViewById(R.id.stickTopSwitchButton);
        silentSwitchButton = v.findViewById(R.id.silentSwitchButton);
        blackSwitchButton = v.findViewById(R.id.blackSwitchButton);

        // Five members per row in the member grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        memberReclerView.setLayoutManager(gridLayoutManager);

        // The same listener serves all three switches; onCheckedChanged receives the switch that
        // changed as buttonView.
        stickTopSwitchButton.setOnCheckedChangeListener(this);
        silentSwitchButton.setOnCheckedChangeListener(this);
        blackSwitchButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatch is by view id, which identifies which of the three switches changed.
        switch (buttonView.getId()) {
            default:
                break;
        }
    }
}
