/*
 * Carries one nearby-share item through the UI as a Parcelable bean: identity strings, an int
 * type, a note, coordinates, a distance and owner flag, plus display fields such as avatar, title,
 * links and picture URL, and lists of photos, likers and comments. The Parcel constructor reads
 * back exactly the nineteen values that writeToParcel writes, in the same order, so the two must
 * change together. Fields outside that sequence, such as uid, token, the three lists and the
 * expand flag, are not carried across a parcel and come back as null, false or zero. hasFavort and
 * hasComment check whether the like and comment lists have entries, treating a null list as empty.
 */
package com.brivaro.doorbell.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivaro.doorbell.ui.widget.circledemo.bean.CommentItem;
import com.brivaro.doorbell.ui.widget.circledemo.bean.FavortItem;
import com.brivaro.doorbell.ui.widget.circledemo.bean.PhotoInfo;

import java.util.List;

public class PeopleNearbyInfo implements Parcelable {

    public static final String SHARE_ID = "shareId";
    private String vid;
    private String aid;
    private long time;
    /**
     * Stored as an int, while the TYPE_ constants below are Strings; code that compares them must
     * convert one side, e.g. Integer.parseInt(TYPE_IMG) gives 2.
     */
    private int type;
    private String user_idea;
    private String coordinates;
    private String fid;
    private String pvid;
    private String nickname;
    /**
     * Held as a float; the int overload of setDistance widens its argument, so setDistance(3)
     * stores 3.0f.
     */
    private float distance;
    /**
     * Crosses a parcel as one byte, 1 for true and 0 for false.
     */
    private boolean is_owner;
    private String picUrl; //图片路径

    public static final String TYPE_URL = "1";
    public static final String TYPE_IMG = "2";
    public static final String TYPE_VIDEO = "3";

    public PeopleNearbyInfo() {
    }

    /**
     * Sets only the core share fields; aid, the display fields and the lists stay null, zero or
     * false until their setters are called.
     */
    public PeopleNearbyInfo(String vid, long time, int type, String user_idea,
                            String coordinates, String fid, String pvid,
                            String nickname, float distance,
                            boolean is_owner, String picUrl) {
        this.vid = vid;
        this.time = time;
        this.type = type;
        this.user_idea = user_idea;
        this.coordinates = coordinates;
        this.fid = fid;
        this.pvid = pvid;
        this.nickname = nickname;
        this.distance = distance;
        this.is_owner = is_owner;
        this.picUrl = picUrl;
    }

    /**
     * The lists are stored by reference, not copied, so later changes to the caller's lists show
     * through this item. aid and the fields after isForbid other than the lists are not parameters
     * here and stay at their defaults.
     */
    public PeopleNearbyInfo(String head_portrait, int status, int isVIP, String subscript, String title, String titlelink, String vid, long time, int type, String user_idea, String coordinates, String fid, String pvid, String nickname, float distance, boolean is_owner, boolean thumb_owner, boolean isForbid, String subLink, List<FavortItem> favorters, List<CommentItem> comments, String picUrl) {
        this.head_portrait = head_portrait;
        this.status = status;
        this.isVIP = isVIP;
        this.subscript = subscript;
        this.title = title;
        this.titlelink = titlelink;
        this.vid = vid;
        this.time = time;
        this.type = type;
        this.user_idea = user_idea;
        this.coordinates = coordinates;
        this.fid = fid;
        this.pvid = pvid;
        this.nickname = nickname;
        this.distance = distance;
        this.is_owner = is_owner;
        this.thumb_owner = thumb_owner;
        this.isForbid = isForbid;
        this.favorters = favorters;
        this.comments = comments;
        this.picUrl = picUrl;
    }

    /**
     * Reads values in writeToParcel's order: the eleven core values first, then the six display
     * values, subLink and picUrl. Reading out of order would shift every later value, e.g. vid
     * would receive aid's text. Any non-zero byte restores is_owner as true.
     */
    protected PeopleNearbyInfo(Parcel in) {
        this.vid = in.readString();
        this.aid = in.readString();
        this.time = in.readLong();
        this.type = in.readInt();
        this.user_idea = in.readString();
        this.coordinates = in.readString();
        this.fid = in.readString();
        this.pvid = in.readString();
        this.nickname = in.readString();
        this.distance = in.readFloat();
        this.is_owner = in.readByte() != 0;
        this.head_portrait = in.readString();
        this.status = in.readInt();
        this.isVIP = in.readInt();
        this.subscript = in.readString();
        this.title = in.readString();
        this.titlelink = in.readString();
        this.subLink = in.readString();
        this.picUrl = in.readString();
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUser_idea() {
        return user_idea;
    }

    public void setUser_idea(String user_idea) {
        this.user_idea = user_idea;
    }

    public String getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Int overload of the distance setter; the value widens to float, e.g. 12 becomes 12.0f. A
     * call with a float argument picks the float overload below instead.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean is_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild items from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<PeopleNearbyInfo> CREATOR = new Parcelable.Creator<PeopleNearbyInfo>() {  
        public PeopleNearbyInfo createFromParcel(Parcel in) { 
        	return new PeopleNearbyInfo(in);
        }  
  
        // Returns an array of the given size whose slots are all null.
        public PeopleNearbyInfo[] newArray(int size) {  
        	return new PeopleNearbyInfo[size];  
        }  
    };  
  
	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(vid);
		dest.writeString(aid);
		dest.writeLong(time);
		dest.writeInt(type);
		dest.writeString(user_idea);
		dest.writeString(coordinates);
		dest.writeString(fid);
		dest.writeString(pvid);
		dest.writeString(nickname);
		dest.writeFloat(distance);
		// Booleans go out as a byte, matching the readByte() != 0 test on the way back.
		dest.writeByte((byte) (is_owner ? 1 : 0));

        dest.writeString(head_portrait);
        dest.writeInt(status);
        dest.writeInt(isVIP);
        dest.writeString(subscript);
        dest.writeString(title);
        dest.writeString(titlelink);
        dest.writeString(subLink);
        dest.writeString(picUrl);
	}


    /**
     * Of the fields declared from here on, only the first six and subLink travel in the parcel;
     * the rest are lost on a parcel round trip.
     */
    private String head_portrait;
    private int status;
    private int isVIP;
    private String subscript;
    private String title;
    private String titlelink;
    private String uid;
    private String devid;
    private String previewPath;
    private String uploadFilePath;
    private String token;
    private String widthHeight;
    private boolean thumb_owner;
    private boolean isForbid;
    /**
     * The getters below return these same list objects, so a caller that adds to a non-null
     * getComments() result changes this item.
     */
    private List<PhotoInfo> photos;
    private List<FavortItem> favorters;
    private List<CommentItem> comments;
    private boolean isExpand;
    private String userIconImgUrl;
    private String login_nick;
    private List<BannerInfo> bannerInfos;
    private String subLink;

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(int isVIP) {
        this.isVIP = isVIP;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlelink() {
        return titlelink;
    }

    public void setTitlelink(String titlelink) {
        this.titlelink = titlelink;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath) {
        this.uploadFilePath = uploadFilePath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isThumb_owner() {
        return thumb_owner;
    }

    public void setThumb_owner(boolean thumb_owner) {
        this.thumb_owner = thumb_owner;
    }

    public boolean isForbid() {
        return isForbid;
    }

    public void setForbid(boolean forbid) {
        isForbid = forbid;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public List<FavortItem> getFavorters() {
        return favorters;
    }

    public void setFavorters(List<FavortItem> favorters) {
        this.favorters = favorters;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getLogin_nick() {
        return login_nick;
    }

    public void setLogin_nick(String login_nick) {
        this.login_nick = login_nick;
    }

    public List<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    public String getSubLink() {
        return subLink;
    }

    public void setSubLink(String subLink) {
        this.subLink = subLink;
    }


    /**
     * True only for a non-null list with at least one entry; null and empty both give false, so
     * callers need no separate null check.
     */
    public boolean hasFavort() {
        return favorters != null && favorters.size() > 0;
    }

    /**
     * Same test as hasFavort, applied to the comment list.
     */
    public boolean hasComment() {
        return comments != null && comments.size() > 0;
    }


    public String getUserIconImgUrl() {
        return userIconImgUrl;
    }

    public void setUserIconImgUrl(String userIconImgUrl) {
        this.userIconImgUrl = userIconImgUrl;
    }

    public String getWidthHeight() {
        return widthHeight;
    }

    public void setWidthHeight(String widthHeight) {
        this.widthHeight = widthHeight;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        // Builds text from every instance field; lists print through their own toString, and
        // picUrl, unlike the other strings, is printed without quotes.
        return "PeopleNearbyInfo{" +
                "vid='" + vid + '\'' +
                ", aid='" + aid + '\'' +
                ", time=" + time +
                ", type=" + type +
                ", user_idea='" + user_idea + '\'' +
                ", coordinates='" + coordinates + '\'' +
                ", fid='" + fid + '\'' +
                ", pvid='" + pvid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", distance=" + distance +
                ", is_owner=" + is_owner +
                ", picUrl=" + picUrl +
                ", head_portrait='" + head_portrait + '\'' +
                ", status=" + status +
                ", isVIP=" + isVIP +
                ", subscript='" + subscript + '\'' +
                ", subLink='" + subLink + '\'' +
                ", title='" + title + '\'' +
                ", titlelink='" + titlelink + '\'' +
                ", uid='" + uid + '\'' +
                ", devid='" + devid + '\'' +
                ", previewPath='" + previewPath + '\'' +
                ", uploadFilePath='" + uploadFilePath + '\'' +
                ", token='" + token + '\'' +
                ", widthHeight='" + widthHeight + '\'' +
                ", thumb_owner=" + thumb_owner +
                ", isForbid=" + isForbid +
                ", favorters=" + favorters +
                ", comments=" + comments +
                ", photos=" + photos +
                ", isExpand=" + isExpand +
                ", userIconImgUrl='" + userIconImgUrl + '\'' +
                ", login_nick='" + login_nick + '\'' +
                ", bannerInfos=" + bannerInfos +
                '}';
    }
}
