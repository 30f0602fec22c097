/*
 * A user's id, name and avatar together with their list of Post entries.
 */
package com.teldanex.miss8.bean;

import java.util.List;

public class MyPost {
    public String nick_name;
    public String image_url;
    public String user_id;
    public List<Post> personBehaviour;//帖子列表
}
