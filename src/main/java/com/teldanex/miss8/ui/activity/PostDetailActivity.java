/*
 * Hosts a PostDetailFragment for one post id, "tid", taken either from an Intent extra built by
 * obtainIntentWithExtras or from the query of a VIEW link. The fragment is added once under its
 * class name and found again after recreation. Back presses let it set the activity result first.
 */
package com.teldanex.miss8.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.teldanex.miss8.R;
import com.teldanex.miss8.ui.fragment.PostDetailFragment;

public class PostDetailActivity extends BaseActivity {
    public static final String EXTRA_TID = "tid";
    public static final String EXTRA_KEY_ROUTE = "route";

    private PostDetailFragment mFragment;

    public static Intent obtainIntentWithExtras(Context context, int tid) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TID, tid);
        intent.putExtras(bundle);
        intent.setClass(context, PostDetailActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_post_detail);
        Bundle extras;
        String action = getIntent().getAction();
        // For a VIEW link, the tid query parameter must hold a decimal integer for parseInt. It is
        // repacked under EXTRA_TID so the fragment gets the same extras either way.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = getIntent().getData();
            String tid = data.getQueryParameter("tid");
            extras = new Bundle();
            extras.putInt(EXTRA_TID, Integer.parseInt(tid));
        } else {
            extras = getIntent().getExtras();
        }

        FragmentManager fm = getSupportFragmentManager();
        // Reusing the tagged fragment after recreation avoids adding a second copy on top of the
        // restored one.
        if (fm.findFragmentByTag(PostDetailFragment.class.getSimpleName()) != null
                ) {
            mFragment = (PostDetailFragment) fm.findFragmentByTag(PostDetailFragment.class.getSimpleName());
        } else {
            mFragment = PostDetailFragment.newInstance(extras);
            fm.beginTransaction().add(R.id.frame, mFragment, PostDetailFragment.class.getSimpleName()).commit();
        }

    }

    @Override
    public void onBackPressed() {
        // Lets the fragment set its default result before the activity finishes.
        mFragment.setDefaultActivityResult();
        super.onBackPressed();
    }

}
