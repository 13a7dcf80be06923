/*
 * Holds one file message's ids, times, URLs, local paths, names, type codes and two extra columns
 * as a mutable bean that can travel between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order, so the two lists must always change together.
 */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class FilePathMessage implements Parcelable {

    private String msgid;
    private int msgtime;
    private int msgdir;
    private String url;
    private String localurl;
    private String filename;
    private String filetype;
    private int type;
    private int localtype;
    private String thumburl;
    private String localthumburl;
    private String imservicenum;
    private String rtcsessionid;
    private String columnone;
    private String columntwo;

    /**
     * Every field starts as null or zero and is filled through the setters.
     */
    public FilePathMessage(){
    }

    /**
     * Reads must follow writeToParcel's exact order and types: fifteen values, with ints in
     * positions two, three, eight and nine. Dropping or moving one shifts every later value; for
     * example, a missing readInt for msgtime would make msgdir receive msgtime's value.
     */
    protected FilePathMessage(Parcel in) {
        msgid = in.readString();
        msgtime = in.readInt();
        msgdir = in.readInt();
        url = in.readString();
        localurl = in.readString();
        filename = in.readString();
        filetype = in.readString();
        type = in.readInt();
        localtype = in.readInt();
        thumburl = in.readString();
        localthumburl = in.readString();
        imservicenum = in.readString();
        rtcsessionid = in.readString();
        columnone = in.readString();
        columntwo = in.readString();
    }

    /**
     * Android looks this up by the name CREATOR to rebuild instances from a parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<FilePathMessage> CREATOR = new Creator<FilePathMessage>() {
        @Override
        public FilePathMessage createFromParcel(Parcel in) {
            return new FilePathMessage(in);
        }

        @Override
        public FilePathMessage[] newArray(int size) {
            return new FilePathMessage[size];
        }
    };

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public int getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(int msgtime) {
        this.msgtime = msgtime;
    }

    public int getMsgdir() {
        return msgdir;
    }

    public void setMsgdir(int msgdir) {
        this.msgdir = msgdir;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalurl() {
        return localurl;
    }

    public void setLocalurl(String localurl) {
        this.localurl = localurl;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLocaltype() {
        return localtype;
    }

    public void setLocaltype(int localtype) {
        this.localtype = localtype;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public String getLocalthumburl() {
        return localthumburl;
    }

    public void setLocalthumburl(String localthumburl) {
        this.localthumburl = localthumburl;
    }

    /**
     * The user-name accessors read and write the imservicenum field, because there is no separate
     * name field; its value therefore travels as the twelfth entry in the parcel.
     */
    public String getUserName() {
        return imservicenum;
    }

    public void setUserName(String user_name) {
        this.imservicenum = user_name;
    }

    public String getRtcsessionid() {
        return rtcsessionid;
    }

    public void setRtcsessionid(String rtcsessionid) {
        this.rtcsessionid = rtcsessionid;
    }

    public String getColumnone() {
        return columnone;
    }

    public void setColumnone(String columnone) {
        this.columnone = columnone;
    }

    public String getColumntwo() {
        return columntwo;
    }

    public void setColumntwo(String columntwo) {
        this.columntwo = columntwo;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored. Parcel.writeString accepts null and readString returns it
        // as null, so unset strings survive the round trip unchanged.
        parcel.writeString(msgid);
        parcel.writeInt(msgtime);
        parcel.writeInt(msgdir);
        parcel.writeString(url);
        parcel.writeString(localurl);
        parcel.writeString(filename);
        parcel.writeString(filetype);
        parcel.writeInt(type);
        parcel.writeInt(localtype);
        parcel.writeString(thumburl);
        parcel.writeString(localthumburl);
        parcel.writeString(imservicenum);
        parcel.writeString(rtcsessionid);
        parcel.writeString(columnone);
        parcel.writeString(columntwo);
    }

}
