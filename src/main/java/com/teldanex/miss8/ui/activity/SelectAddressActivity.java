/*
 * Lets the user pick a province and then, where one applies, a city from a local SQLite "location"
 * database, and returns the names and an id as the activity result. getProvince and getCity each
 * query on a background thread, replace provinceData or cityData, then post what 0 or 1 to the
 * main-thread handler, which swaps the adapter's list. A non-empty province field marks the second
 * stage: the first tap records the province and either finishes at once or starts the city load,
 * and a tap on the loaded city list finishes. getCityById is a static helper that turns a stored
 * id back into display text.
 */
package com.teldanex.miss8.ui.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldanex.miss8.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**地址选择
 */
public class SelectAddressActivity extends ListActivity { 
	
	private SpeechListAdapter mAdapter;
    /**
     * Each entry is a Map with "name" (String) and "id" (Integer), filled by the query threads.
     */
    private List<Map> provinceData;
    private List<Map> cityData;
    /**
     * Empty until the first tap; onListItemClick uses it to tell the province stage from the city
     * stage, and getCity binds it as the query parameter.
     */
    private String province; 

    public static String getDBPath(Context context) {
		// The path lies in the app's databases directory; openOrCreateDatabase creates an empty
		// file if it is absent, and the failed queries are swallowed, leaving the lists empty.
		return context.getDatabasePath("location").getPath();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The query thread starts before mAdapter exists, but its message is handled on the main
        // thread only after onCreate returns, so the adapter is set by then.
        getProvince();

        mAdapter = new SpeechListAdapter(this);
        setListAdapter(mAdapter); 
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) { 
    	
    	if (TextUtils.isEmpty(province)) {
    		// Stored before getCity starts, because the background query binds this field.
    		province = provinceData.get(position).get("name").toString();

			int province_id=(Integer) provinceData.get(position).get("id");
			// 直辖市及特别行政区没有下级城市，直接返回
			if (province_id==110000000||province_id==120000000||province_id==310000000||
					province_id==500000000||province_id==710000000||province_id==810000000||
					province_id==820000000) {
				Intent intent = new Intent();    		    
	    		intent.putExtra("province",province );
	    		intent.putExtra("city", "");
	    		// The id is returned as a String, and city as an empty string, so callers always
	    		// get all three extras.
	    		intent.putExtra("id", ""+province_id);
	    		setResult(RESULT_OK, intent);
	    		finish();
			} else {
				getCity();				
			}
			
		} else if (mAdapter.mList == cityData) { // a tap while the cities load still hits a province row
			String city = cityData.get(position).get("name").toString();
			
			int address_id=(Integer) cityData.get(position).get("id");

			Intent intent = new Intent();    		    
    		intent.putExtra("province",province );
    		intent.putExtra("city", city);
    		intent.putExtra("id", ""+address_id);
    		setResult(RESULT_OK, intent);
    		finish();
		}
	}

    
    public void getProvince() {
        new Thread() {

            @Override
            public void run() {
                super.run();

                // Selects only rows whose ID ends in seven zeros; column 0 is the id and column 1
                // the name.
                String sql = "select ID, PROVINCE from  DISTRICT_TABLE where ID like '%0000000';";

                SQLiteDatabase db = null;
                Cursor c = null;

                // The list is replaced on the background thread before querying, and the adapter
                // picks it up only when the handler runs.
                provinceData = new ArrayList<Map>();
                try {
                	db = SQLiteDatabase.openOrCreateDatabase(getDBPath(SelectAddressActivity.this), null);

                    c = db.rawQuery(sql, null);

                    while (c.moveToNext()) {
                    	Map map = new HashMap();
                    	map.put("name", c.getString(1));
                    	map.put("id", c.getInt(0));

                        provinceData.add(map);
                    }

                } catch (Exception e) {
                }finally{
                	if (c != null) {
                		c.close();
                	}

                	if (db !=null) {
                		db.close();
                	}

                }
                // Sent even after an exception, so the list shows whatever rows were read,
                // possibly none.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }


    public void getCity() {
        new Thread() {

            @Override
            public void run() {
                super.run();

                // City rows are those under the chosen province that have a city set and no
                // country value.
                String sql = "select ID, city from  DISTRICT_TABLE where  province = ?"
                		+" and city is not null  and country  is null";

                SQLiteDatabase db = null;
                Cursor c = null;

                cityData = new ArrayList<Map>();
                try {
                	db = SQLiteDatabase.openOrCreateDatabase(getDBPath(SelectAddressActivity.this), null);

                    c = db.rawQuery(sql, new String[] { province });

                    while (c.moveToNext()) {
                    	Map map = new HashMap();
                    	map.put("name", c.getString(1));
                    	map.put("id", c.getInt(0));

                        cityData.add(map);
                    }

                } catch (Exception e) {
                }finally{
                	if (c != null) {
                		c.close();
                	}

                	if (db !=null) {
                		db.close();
                	}

                }
                handler.sendEmptyMessage(1);
            }
        }.start();
    }
    
    
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
            	 mAdapter.setList(provinceData);
                 mAdapter.notifyDataSetChanged();
                 break;

            case 1:
            	mAdapter.setList(cityData);
            	mAdapter.notifyDataSetChanged();
            	
            	// Scrolls back to the top, since the city list replaces the province list in the
            	// same ListView.
            	setSelection(0 );
				break;

            default:
                break;
            }
        }

    };

    /**
     * listView适配器
     * 
     */
    private class SpeechListAdapter extends BaseAdapter {
        private Context mContext;
        private List<Map> mList;

        public SpeechListAdapter(Context context) {
            mContext = context;
        }

        private void setList(List<Map> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the map; onListItemClick reads provinceData and cityData
            // directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	TextView tv;
            if (convertView == null) {
                // The cast requires item_address's root view to be a TextView.
                tv = (TextView)View.inflate(mContext, R.layout.item_address, null);
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(mList.get(position).get("name").toString());
            return tv;
        }
    }
    
    
    
    /**
     * Returns "" when no row matches or on any error; if several rows match, the last one wins.
     */
    public static String getCityById(Context context,String address_id) {
    	String sql = "select PROVINCE, CITY from  DISTRICT_TABLE where ID = ?";
    	
    	SQLiteDatabase db = null;
        Cursor c = null;

        String address="";
        
        try {
            db = SQLiteDatabase.openOrCreateDatabase(getDBPath(context), null);

            c= db.rawQuery(sql, new String[] { address_id });
            
            while (c.moveToNext()) {
            	
            	String province =  c.getString(0);
            	String city =  c.getString(1);
            	
            	// Equal province and city give the province alone; otherwise city null gives "A "
            	// with a trailing space for province "A", while a null province throws inside the
            	// try and yields "".
            	if (province.equals(city)) {
            		address = province;
					
				} else {
					
					address = province+" "+(TextUtils.isEmpty(city)?"":city);
				}
                
            }
             
        } catch (Exception e) {
        }finally{
        	if (c != null) {
        		c.close();
        	}
        	
        	if (db !=null) {
        		db.close();
        	}

        }
        
        return address;
    }
    
}
