/*
 * Lists every key and value from one of three preference stores and lets a value be edited in
 * place. Each option button loads a store through SharedPreferencesUtils or LoginStateDao and
 * passes its map to SpAdapter. SpAdapter turns each entry into a row map holding the key, the
 * value text, a type name taken from the value's class, and a file label. Tapping a row opens a
 * dialog with an EditText. On OK the text is converted back to that type and written to the
 * preferences file named by the row's label, and the row changes only if the write commits.
 */
package com.teldanex.miss8.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.teldanex.miss8.R;
import com.teldanex.miss8.ui.adapter.ItemDecoration.LineItemDecoration;
import com.teldanex.miss8.util.LoginStateDao;
import com.teldanex.miss8.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugSPActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private SpAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    /**
     * One map per row with the keys "key", "value", "type" and "file"; it is replaced as a whole
     * on every store switch and read by both the adapter and the edit dialog.
     */
    private List<Map<String, String>> mData;
    private int mCurrType;
    private static final int TYPE_CONFIG = 0;
    private static final int TYPE_PUBLIC_CONFIG = 1;
    private static final int TYPE_LOGIN_STATE = 2;
    private String TAG = "DebugSpActivity";


    public static Intent obtainIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DebugSPActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_sp);
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void findView() {

        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        // A one-column grid, so rows stack like a plain vertical list.
        mGridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.addItemDecoration(
                new LineItemDecoration(this, R.drawable.post_item_divider_bg));
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mAdapter = new SpAdapter();
        mRecyclerView.setAdapter(mAdapter);
        findViewById(R.id.option1).setOnClickListener(this);
        // The listener is attached before performClick, so the first store loads as soon as the
        // screen is built; the other two load only when tapped.
        findViewById(R.id.option1).performClick();
        findViewById(R.id.option2).setOnClickListener(this);
        findViewById(R.id.option3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.option1:
                mCurrType = TYPE_CONFIG;
                Map<String, ?> config = SharedPreferencesUtils.getAllConfig(this);
                mAdapter.notifyDataSetChanged("config", config);
                break;
            case R.id.option2:
                mCurrType = TYPE_PUBLIC_CONFIG;
                Map<String, ?> pubConfig = SharedPreferencesUtils.getAllPublicConfig(this);
                mAdapter.notifyDataSetChanged("public_config", pubConfig);
                break;
            case R.id.option3:
                mCurrType = TYPE_LOGIN_STATE;
                Map<String, ?> login = LoginStateDao.getAll(this);
                mAdapter.notifyDataSetChanged("login_state_config", login);
                break;
        }
    }

    private class SpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private class SpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView text1;
            private TextView text2;

            public SpViewHolder(final View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                text1 = (TextView) itemView.findViewById(android.R.id.text1);
                text2 = (TextView) itemView.findViewById(android.R.id.text2);
            }

            public void setData(String key, String value) {
                text1.setText(key);
                text2.setText(value);
            }

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DebugSPActivity.this);
                // The dialog is filled from the row's displayed key and value text, not from
                // mData.
                builder.setTitle(text1.getText());
                final EditText editText = new EditText(DebugSPActivity.this);
                editText.setText(text2.getText());
                builder.setView(editText);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row map is looked up by the holder's position at the moment OK is
                        // pressed; its "file" and "type" decide where and how the value is saved.
                        Map<String, String> data = mData.get(getAdapterPosition());
                        String file = data.get("file");
                        String type = data.get("type");
                        String key = text1.getText().toString();
                        String value = editText.getText().toString();
                        boolean isSuccess = saveValue(file, type, key, value);
                        if (isSuccess) {
                            // Only a committed write updates the row map and its text; on failure
                            // the row keeps showing its old value.
                            data.put("value", value);
                            text2.setText(value);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }

            /**
             * Converts the text to the row's original type. For example, "42" with type "int"
             * becomes putInt(key, 42), while "abc" throws NumberFormatException, which is caught
             * below, shows "save failed" and returns false. Boolean.valueOf never fails and stores
             * false for anything other than "true" in any letter case. Types other than the four
             * handled here, including "unknown", are refused before anything is written.
             */
            private boolean saveValue(String file, String type, String key, String value) {
                boolean isSuccess = false;
                try {
                    // The row's "file" label is used directly as the preferences name to open.
                    SharedPreferences sp = getSharedPreferences(file, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    if ("int".equals(type)) {
                        editor.putInt(key, Integer.valueOf(value));
                    } else if ("float".equals(type)) {
                        editor.putFloat(key, Float.valueOf(value));
                    } else if ("boolean".equals(type)) {
                        editor.putBoolean(key, Boolean.valueOf(value));
                    } else if ("string".equals(type)) {
                        editor.putString(key, value);
                    } else {
                        Toast.makeText(DebugSPActivity.this, "save failed", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // commit writes synchronously and returns whether the write succeeded, and
                    // that becomes the method's result.
                    isSuccess = editor.commit();
                } catch (Throwable e) {
                    e.printStackTrace();
                    Toast.makeText(DebugSPActivity.this, "save failed", Toast.LENGTH_SHORT).show();
                }
                return isSuccess;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the platform's two-line item layout, whose text1 and text2 views the holder
            // fills with the key and the value.
            return new SpViewHolder(View.inflate(DebugSPActivity.this, android.R.layout
                    .simple_list_item_2, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Map<String, String> data = mData.get(position);
            ((SpViewHolder) holder).setData(data.get("key"), data.get("value"));
        }

        @Override
        public int getItemCount() {
            return mData == null ? 0 : mData.size();
        }

        /**
         * Rebuilds the whole row list from the map and redraws everything. The file argument is
         * copied into every row so the dialog later knows which preferences name to write.
         */
        void notifyDataSetChanged(String file, Map<String, ?> map) {
            mData = new ArrayList<>();
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Map<String, String> data = new HashMap<>();
                Object o = entry.getValue();
                data.put("key", entry.getKey());
                // String.valueOf turns a null value into the text "null".
                data.put("value", String.valueOf(o));
                data.put("type", getValueType(o));
                data.put("file", file);
                mData.add(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Only Integer, Float, String and Boolean get a type name. Any other class, such as Long
         * or a string set, and a null value all become "unknown" and cannot be saved.
         */
        private String getValueType(Object o) {
            String type = "unknown";
            if (o instanceof Integer) {
                type = "int";
            } else if (o instanceof Float) {
                type = "float";
            } else if (o instanceof String) {
                type = "string";
            } else if (o instanceof Boolean) {
                type = "boolean";
            }
            return type;
        }
    }


}
