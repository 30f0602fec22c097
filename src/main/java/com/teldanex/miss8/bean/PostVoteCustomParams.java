/*
 * Adds poll layout type, options and end time to the post parameters. VoteOption fields are set
 * only through its constructor.
 */
package com.teldanex.miss8.bean;

import java.util.ArrayList;

public class PostVoteCustomParams extends PostCustomParams {

	public int pollType;
	public ArrayList<VoteOption> options;
	public long endTime;

	public static class VoteOption{

		private String content;
		private String image_url;
		public VoteOption(String content, String image_url) {
			super();
			this.content = content;
			this.image_url = image_url;
		}

	}
}
