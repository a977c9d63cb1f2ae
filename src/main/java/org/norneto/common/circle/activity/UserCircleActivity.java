/*
 * Opens a screen of one user's circles. start() puts the user id and nick name into the intent,
 * and onCreate reads both back: the nick name becomes the title, and the user id goes to a
 * UserCircleFragment placed in the content view. The up arrow ends the activity.
 */
package org.norneto.common.circle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import org.norneto.common.circle.UserCircleFragment;

/**
 * One user's circles, titled with the user's nick name.
 */
public class UserCircleActivity extends AppCompatActivity {

    public static void start(Activity activity, String userId, String nickName) {
        Intent intent = new Intent(activity, UserCircleActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("nick_name", nickName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("nick_name"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Add the fragment only on a first creation. After a recreation the fragment manager
        // restores the fragment it already holds, and adding another would stack a second list
        // over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, UserCircleFragment.newInstance(getIntent().getStringExtra("user_id")))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
