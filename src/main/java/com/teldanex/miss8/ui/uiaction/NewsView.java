/*
 * Network view receiving paged news lists, with separate calls for cached and fresh data, plus an
 * advert list and a server timestamp.
 */
package com.teldanex.miss8.ui.uiaction;

import java.util.ArrayList;

public interface NewsView extends BaseNetView {
	
	 void setNews(String type, int page, ArrayList newsList);

     void setCacheNews(String type, int page, ArrayList newsList);
	
	 void setAdvert(ArrayList newsList);

     void setSeverTime(long severTime);

}
