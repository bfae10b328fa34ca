/*
 * Holds one post and builds it from one of two sources: a JSON object from the server, or a SQLite
 * cursor row plus that post's rows in the posts-categories table. The JSON path reads plain fields
 * with org.json and hands the image, video and category arrays to a Gson instance with custom
 * deserializers. The cursor path reads fixed column positions and rebuilds at most one image. The
 * static helpers turn the stored date text into a Date and a Date into localized relative text
 * such as "3 hours ago".
 */
package com.zalverel.object;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ml.vegrecipes.R;
import com.zalverel.application.BaseApplication;
import com.zalverel.sqlite.PostsCategoriesTable;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Post implements Serializable {

	public static class POST_FIELDS {
		public static String POST_ID = "post_id";
		public static String TITLE = "title";
		public static String CONTENT = "content";
		public static String AUTHOR = "author";
		public static String PERMALINK = "permalink";
		public static String DATE = "date";
		public static String IMAGES = "images";
		public static String VIDEOS = "videos";
		public static String CATEGORIES = "categories";
		public static String COMMENTS_COUNT = "comments-count";
		public static String POST_TYPE = "post_type";
		public static String CUSTOM1 = "custom1";
		public static String	EXCERPT = "excerpt";
		public static String	STICKY = "sticky";

	}

	@SerializedName("post_id")
	public int id;

	@SerializedName("title")
	public String title;

	@SerializedName("content")
	public String content;

	@SerializedName("excerpt")
	public String excerpt;

	@SerializedName("author")
	public User author;

	/**
	 * Neither constructor in this class assigns it, so it stays null unless something else sets
	 * it.
	 */
	@SerializedName("featured_image")
	public Image featuredImage;

	@SerializedName("date")
	public Date date;

	@SerializedName("categories")
	public List<PostCategory> list_categories;

	@SerializedName("images")
	public List<Image> list_images;

	@SerializedName("videos")
	public List<Video> list_videos;


	/**
	 * Transient keeps it out of Java serialization and out of Gson; both constructors reset it to
	 * false.
	 */
	public transient boolean is_favorite;

	@SerializedName("permalink")
	public String url;

	@SerializedName("comments-count")
	public int comments_count;

	@SerializedName("post_type")
	public String type;

	@SerializedName("custom1")
	public String custom1;

	@SerializedName("sticky")
	public boolean sticky;



	public Post() {
		super();
		System.out.println("");
	}

	/*
	 * Construct post object from json data
	 */
	public Post(JSONObject json_data) {
		super();

		// Custom adapters for Date, Image.ImageStructure and Video apply to the nested arrays
		// parsed below, not to the fields read through json_data.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeHierarchyAdapter(Date.class,
				new DateDeserializer());
		gsonBuilder.registerTypeHierarchyAdapter(
				Image.ImageStructure.class,
				new ImageDeserializer());
		gsonBuilder.registerTypeHierarchyAdapter(Video.class,
				new VideoDeserializer());
		Gson gson = gsonBuilder.create();
        String json_images;
        String json_videos;
        String json_cats;
		// One try covers every required read, so a missing title, content, author, permalink,
		// date, images, videos or categories key jumps to the catch and leaves the fields after it
		// at their defaults.
		try {
			this.title = json_data.getString(POST_FIELDS.TITLE);
			this.content = json_data.getString(POST_FIELDS.CONTENT);
			this.author = new User(json_data.getJSONObject(POST_FIELDS.AUTHOR));

			this.url = json_data.getString(POST_FIELDS.PERMALINK);
			this.is_favorite = false;
			try {
				this.comments_count = json_data
						.getInt(POST_FIELDS.COMMENTS_COUNT);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				this.comments_count = 0;
			}
			try {
				// optInt returns 0 when the key is absent or not numeric, so a post without an id
				// ends up with id 0.
				this.id = json_data.optInt(POST_FIELDS.POST_ID);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
				this.id = 0;
			}

			this.type = json_data.optString(POST_FIELDS.POST_TYPE);

			// Null when the text does not match the expected pattern; setDateString then yields an
			// empty string.
			this.date = Post
					.getDateFromRawValue(json_data.getString(POST_FIELDS.DATE));
			// The arrays are taken as JSON text and re-parsed by Gson; the TypeToken keeps the
			// ArrayList element type that erasure would otherwise lose.
			json_images = json_data.getString(POST_FIELDS.IMAGES);
			Type listType = new TypeToken<ArrayList<Image>>() {
			}.getType();
			this.list_images = gson.fromJson(json_images, listType);

			json_videos = json_data.getString(POST_FIELDS.VIDEOS);
			Type videosType = new TypeToken<ArrayList<Video>>() {
			}.getType();
			this.list_videos = gson.fromJson(json_videos, videosType);

			Type catPostsType = new TypeToken<ArrayList<PostCategory>>() {
			}.getType();
			json_cats = json_data.getString(POST_FIELDS.CATEGORIES);
			this.list_categories = gson.fromJson(json_cats, catPostsType);

			// Optional keys: custom1 and excerpt fall back to "", sticky to false.
			this.custom1 = json_data.optString(POST_FIELDS.CUSTOM1, "");
			this.excerpt = json_data.optString(POST_FIELDS.EXCERPT, "");
			this.sticky = json_data.optBoolean(POST_FIELDS.STICKY);



		} catch (JSONException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
			Log.e("PARSING_POST",
					"Error parsing data for post " + e.toString());
		}

	}

	/**
	 * Column positions must match the posts table layout: 1 id, 2 title, 3 content, 4 encoded
	 * author, 5 permalink, 6 date text, 7 to 9 image url, width and height, 10 sticky, 14 comment
	 * count, 16 custom1, 17 excerpt.
	 */
	public Post(Cursor c, Context context) {
		super();
		this.id = c.getInt(1);
		this.title = c.getString(2);
		this.content = c.getString(3);

		this.url = c.getString(5);
		this.is_favorite = false;
		this.comments_count = c.getInt(14);

		this.custom1 = c.getString(16);
		this.excerpt = c.getString(17);
		// Sticky is stored as text; parseBoolean gives true only for "true" in any letter case, so
		// "1" reads as false.
		this.sticky = Boolean.parseBoolean(c.getString(10));


		this.date = Post.getDateFromRawValue(c.getString(6));
		this.author = User.decodeForSQLite(c.getString(4));
		String url_img = c.getString(7);
		int url_width = c.getInt(8);
		int url_height = c.getInt(9);
		// An empty image url means no image, and list_images then stays null rather than empty.
		if (!"".equals(url_img)) {
			list_images = new ArrayList<Image>();
			list_images.add(new Image(url_img, url_width, url_height));
		}

		list_categories = new ArrayList<PostCategory>();
		// The table must be opened before the lookup and is closed right after; the empty list
		// above is replaced by whatever getForPostId returns.
		PostsCategoriesTable postsCategoriesTable = new PostsCategoriesTable(
				context);
		postsCategoriesTable.open();

		list_categories = postsCategoriesTable.getForPostId(this.id);

		postsCategoriesTable.close();

	}

	/**
	 * Parses text such as "2011-09-28 16:51:32" in the device time zone; kk is the 1 to 24 hour
	 * field.
	 */
	public static Date getDateFromRawValue(String datetime) throws NullPointerException {
		// 2011-09-27 00:45:53
		Date selectedDate;
		// Formater
		// 2011-09-28 16:51:32
		SimpleDateFormat format1 = new SimpleDateFormat(
				"yyyy-MM-dd kk:mm:ss",
				Locale.US);

		// A parse failure is logged and reported, and the method returns null instead of throwing.
		try {
			selectedDate = format1.parse(datetime);
		} catch (ParseException e) {
            Crashlytics.logException(e);
			selectedDate = null;
			e.printStackTrace();
		}
		return selectedDate;
	}

	public static String setDateString(Date postDate)
	{
		String str_time_ago = "";

		if(postDate == null)
			return str_time_ago;

		Date nowDate = new Date();

		long differenceInYears;

		Calendar startCalendar = new GregorianCalendar();
		startCalendar.setTime(postDate);

		Calendar endCalendar = new GregorianCalendar();
		endCalendar.setTime(nowDate);

		// The differences in calendar years and calendar months come from field values, not elapsed
		// time.
		differenceInYears = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
		// Example: a post in the last month of one year read in the first month of the next, 20
		// days later, gives years 1 and months 12 + 0 - 11 = 1, so both year branches and the
		// month branches fail (days 20 is not over 30), and weeks 2 yields the weeks text with 2.
		long differenceInMonths = differenceInYears*12 +
				endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);

		// Elapsed milliseconds; the unit counts below use integer division, so 119 minutes counts
		// as 1 hour.
		long difference = nowDate.getTime() - postDate.getTime();

		long minutes = difference / (1000 * 60);
		long hours = difference / (1000 * 60 * 60);
		long days = difference / (1000 * 60 * 60 * 24);
		long week = days / 7;

		// The branches run from the largest unit down, and the first match wins; a post dated in
		// the future shows as an absolute dd/MM/yy date. Each plural string has its _X_
		// placeholder replaced by the count.
		if(minutes < 0)
		{
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
			str_time_ago = sdf.format(postDate);
		}
		else if (differenceInYears>1)
			str_time_ago = BaseApplication.getInstance().getString(R.string.years_ago).replace("_X_", "" + differenceInYears);
		else if(differenceInYears==1 && differenceInMonths>=12)
			str_time_ago = BaseApplication.getInstance().getString(R.string.one_year_ago);
		else if (differenceInMonths>1)
			str_time_ago = BaseApplication.getInstance().getString(R.string.months_ago).replace("_X_", "" + differenceInMonths);
		else if(differenceInMonths==1 && week!=1 && days>30)
			str_time_ago = BaseApplication.getInstance().getString(R.string.one_month_ago);
		else if (week>1)
			str_time_ago = BaseApplication.getInstance().getString(R.string.weeks_ago).replace("_X_", "" + week);
		else if(week==1 && days>=7)
			str_time_ago = BaseApplication.getInstance().getString(R.string.one_week_ago);
		else if (days>1)
			str_time_ago = BaseApplication.getInstance().getString(R.string.days_ago).replace("_X_", "" + days);
		else if(days==1 && hours>=24)
			str_time_ago = BaseApplication.getInstance().getString(R.string.one_day_ago);
		else if (hours>1)
			str_time_ago = BaseApplication.getInstance().getString(R.string.hours_ago).replace("_X_", "" + hours);
		else if(hours==1 && minutes>=60)
			str_time_ago = BaseApplication.getInstance().getString(R.string.one_hour_ago);
		else if (minutes>1)
			str_time_ago = BaseApplication.getInstance().getString(R.string.minutes_ago).replace("_X_", "" + minutes);
		else
			str_time_ago = BaseApplication.getInstance().getString(R.string.one_minute_ago);

		return str_time_ago;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User getAuthor() {
		return author;
	}

	public void setAuthor(User author) {
		this.author = author;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Recomputed against the current time on every call, so the text changes as the post ages.
	 */
	public String getStr_date()
	{
		return setDateString(date);
	}

	public boolean isIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String uRL) {
		this.url = uRL;
	}

	public int getComments_count() {
		return comments_count;
	}

	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}

	public List<PostCategory> getList_categories() {
		return list_categories;
	}

	public void setList_categories(List<PostCategory> list_categories) {
		this.list_categories = list_categories;
	}


	public String getCustom1() {
		return custom1;
	}

	public void setCustom1(String custom) {
		this.custom1 = custom;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Boolean getSticky() {
		return sticky;
	}

	@Override
	public String toString() {
		// The list_comments label prints the categories list; excerpt, type, custom1, sticky and
		// the media lists are left out.
		return "Post [id=" + id + ", title=" + title + ", content=" + content
				+ ", author=" + author + ", date=" + date
				+ ", list_comments=" + list_categories + ", is_favorite="
				+ is_favorite + ", url=" + url + ", comments_count="
				+ comments_count + "]";
	}

	public List<Image> getList_images() {
		return list_images;
	}

	public void setList_images(List<Image> list_images) {
		this.list_images = list_images;
	}
}
