/*
 * Runs on an AsyncTask worker thread: it copies every song's path, album and artist from the
 * shared AppState song list, reads each file's tags with jaudiotagger, and looks up art for songs
 * whose tag holds no embedded artwork and whose album has no file yet under Wow_Music. A lookup
 * queries MusicBrainz for a release id, asks the Cover Art Archive for that release's images, and
 * hands the chosen thumbnail URL to the system DownloadManager. Progress goes through
 * publishProgress to onProgressUpdate, which redraws the notification owned by
 * AutoFetchAlbumArtService. onPreExecute and onPostExecute set and clear the AppState fetchingArt
 * flag, and completion also stops that service.
 */
package com.evleRix.wowMusicPaid.helpers;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.evleRix.wowMusicPaid.R;
import com.evleRix.wowMusicPaid.data.AppState;
import com.evleRix.wowMusicPaid.utils.ToastUtils;
import com.evleRix.wowMusicPaid.model.Song;
import com.evleRix.wowMusicPaid.services.AutoFetchAlbumArtService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Looks up missing album art on MusicBrainz / Cover Art Archive and downloads it
 * into the Wow_Music folder, reporting progress through a notification.
 */
public class AlbumArtFetcher extends AsyncTask<String, String, Void> {

	/**
	 * Parallel lists filled in doInBackground: index i of filePaths, artists and albums describes
	 * the same song, and the size of filePaths is the notification's progress maximum.
	 */
	public ArrayList filePaths = new ArrayList();
	public ArrayList artists = new ArrayList();
	public ArrayList albums = new ArrayList();
	
	private AudioFile audioFile;
	private File file;
	private String artworkUrl;
	/**
	 * Counts songs whose tag could be read; it drives the notification's current progress.
	 */
	private int processedCount = 0;
	private boolean active = true;
	InputStream responseStream = null;
	private Context context;
	private Activity activity;
	MusicBrainzClient searcher;
	private AsyncTask task;
	
	public AlbumArtFetcher(Context context, Activity activity){
		this.context = context;
		this.activity = activity;
		this.searcher = new MusicBrainzClient();
		this.task = this;
	}
	
	 private String readStream(InputStream is) {
        // The \A delimiter matches only at the start of input, so one next() returns the whole
        // stream as a single string, and an empty stream yields "".
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
	 
	 /**
	  * Resolves a MusicBrainz search URL to a cover image URL in three stages, each skipped when
	  * the one before produced nothing: take the id of the first release element in the XML
	  * answer, fetch the Cover Art Archive JSON for that id, then read the thumbnails of the first
	  * entry in its images array. The small thumbnail wins over the large one, and null comes back
	  * when any stage fails, since every exception is only printed.
	  */
	 private String findCoverArtUrl(URL requestURL) {
		 
		 
		String returnedXml = null;
		String mbid = null;
		String strJSON = "";
		String largeUrl = null;
		String smallUrl = null;
		
		returnedXml = this.searcher.fetchXml(requestURL.toString());
		
		if(returnedXml != null) {
			Document returnedDocument = this.searcher.parseXml(returnedXml);
			if(returnedDocument != null){
				NodeList rootNodes = returnedDocument.getElementsByTagName("release");
				if(rootNodes.getLength() > 0) {
					// Only the first release is used; an element without an id attribute gives an
					// empty string, which the length check below treats as no match.
					mbid = ((Element)rootNodes.item(0)).getAttribute("id");
				}
			}
		}
		
		if(mbid!= null && mbid.length() > 0) {
			String requestString = "http://www.coverartarchive.org/release/" + mbid;
			try {
				URL url = new URL(requestString);
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				// Reads time out after 10 s and connects after 15 s; a timeout throws IOException,
				// which is caught and leaves strJSON empty.
				urlConnection.setReadTimeout(10000 /*milliseconds*/);
	            urlConnection.setConnectTimeout(15000);
	            urlConnection.setRequestMethod("GET");
	            urlConnection.setDoInput(true);
	            urlConnection.connect();
	            // HttpURLConnection throws here on a 4xx status, such as a release without art, so
	            // strJSON stays empty and the method returns null.
	            responseStream = urlConnection.getInputStream();

	            strJSON = readStream(responseStream);
	            responseStream.close();
	            urlConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(!strJSON.equals("")) {
			try {
				JSONObject json = new JSONObject(strJSON);
				// A missing images key throws JSONException, which is caught and leaves both URLs
				// null.
				JSONArray images = json.getJSONArray("images");
				if(images != null && images.length() > 0) {
					JSONObject firstImage = images.getJSONObject(0);
					JSONObject thumbnails = firstImage.getJSONObject("thumbnails");
					largeUrl = thumbnails.getString("large");
					smallUrl = thumbnails.getString("small");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// For a first image whose thumbnails hold both a small and a large link, the small link is
		// returned; the large one is used only when no small one was read.
		if(smallUrl != null) {
			return smallUrl;
		} else if(largeUrl != null) {
			return largeUrl;
		} else {
			return null;
		}
	}
	 
	@Override
	protected Void doInBackground(String... strings) {
		// With no song list, or an empty one, nothing is published and the task goes straight to
		// onPostExecute.
		if(AppState.getInstance().songs != null){
				if(AppState.getInstance().songs.size() != 0) {
					// Copies the library into the parallel lists before any slow network work, so
					// the loop below works by index on these copies.
					Iterator iterator = AppState.getInstance().songs.iterator();
					while(iterator.hasNext()){
						Song currentSong = (Song)iterator.next();
						this.filePaths.add(currentSong.getPath());
						this.albums.add(currentSong.getAlbum());
						this.artists.add(currentSong.getArtist());
					}
				
					// Index i is shared by the three lists; each continue skips only the current
					// song.
					for(int i = 0; i < this.filePaths.size(); i++) {
						try {
							// A null path makes new File throw, and the catch skips that song.
							file = new File((String)filePaths.get(i));
						} catch (Exception e1) {
							continue;
						}
						this.audioFile = null;
						
						try {
							// Files jaudiotagger cannot parse, including unsupported formats, are
							// skipped without counting toward progress.
							this.audioFile = AudioFileIO.read(file);
						} catch (CannotReadException | IOException | TagException
								| ReadOnlyFileException
								| InvalidAudioFrameException e) {
							continue;
						}
						Tag tag = this.audioFile.getTag();
						
						if(tag != null) {
							String title = tag.getFirst(FieldKey.TITLE);
							
							String checkText = context.getResources().getString(R.string.checking_if) + " " +
									title + " " + context.getResources().getString(R.string.has_album_art) + ".";
							
							this.processedCount++;
							// The text and the count are published as strings, but
							// showProgressNotification shows neither and reads processedCount
							// directly.
							this.publishProgress(checkText, (this.processedCount + ""));
							
							// Only songs with no embedded artwork go on to a lookup.
							if(tag.getArtworkList().size() == 0 ) {
								String artist = "";
								String album = "";
								String albumName = "";
								File artworkFile;
								
								try{
									artist = (String)this.artists.get(i);
									album = (String)this.albums.get(i);
									// album and albumName read the same entry: album is stripped
									// of characters below for the query, while albumName stays
									// unchanged as the file name.
									albumName = (String)albums.get(i);
									
									// Artwork is a file named after the album directly in
									// Wow_Music on external storage, so songs sharing an album
									// share one download.
									String artPath = Environment.getExternalStorageDirectory() + "/Wow_Music/" + albumName;
									artworkFile = new File(artPath);
								} catch (Exception e){
									continue;
								}
								
								if(artworkFile == null || !artworkFile.exists()) {
									String downloadingText = context.getResources().getString(R.string.downloading_artwork_for) + " " +
											title;
									this.publishProgress(downloadingText, (this.processedCount + ""));
								
									
									//Check for illegal URL characters and remove them
									if(artist.contains("#")){
										artist = artist.replace("#", "");
									}
									if (artist.contains("$")){
										artist = artist.replace("$", "");
									}
									if(artist.contains("@")){
										artist = artist.replace("@", "");
									}
									
									if(album.contains("#")){
										album = album.replace("#", "");
									}
									if (album.contains("$")){
										album = album.replace("$", "");
									}
									if(album.contains("@")){
										album = album.replace("@", "");
									}
									
									//Remove < and >
									if(album.contains("<")){
										album = album.replace("<", "" );
									}
									if(artist.contains("<")){
										artist = artist.replace("<","");
									}
									if(album.contains(">")){
										album = album.replace(">", "");
									}
									if(artist.contains(">")){
										artist = artist.replace(">","");
									}
									
									URL url;
				            		try {
			            				// Both names are percent-encoded as UTF-8, spaces as %20. For
			            				// example, artist "Pink Floyd" and album "Animals" give
			            				// ".../recording/?query=artist:Pink%20Floyd+release:Animals".
			            				url = new URL("http://www.musicbrainz.org/ws/2/recording/" + "?query=artist:"
			            						+ URLEncoder.encode(artist, "UTF-8").replace("+", "%20") + "+release:"
			            						+ URLEncoder.encode(album, "UTF-8").replace("+", "%20"));
			            			} catch (MalformedURLException | UnsupportedEncodingException e) {
			                			// An encoding failure skips the song; the progress already
			                			// published for it stays.
			                			continue;
			            			}
									
									// The network calls run synchronously here, so each song waits
									// for both web services to answer before the next one starts.
									this.artworkUrl = this.findCoverArtUrl(url);
									
									if(artworkUrl != null) {
										Log.i("artworkURL", artworkUrl);
										// The download is only queued; DownloadManager writes the
										// file later, apart from this task.
										this.downloadFile(this.artworkUrl, albumName);
									}
								}
							}
						
						}
					}
					
					audioFile = null;
					file = null;
				}
		}
		return null;
	}
	
	/**
	 * Queues a download of url into Wow_Music under albumName, creating the folder if needed. The
	 * canonical-path check returns without downloading when the name resolves outside the folder,
	 * for example an album named "../x", or to the folder itself, as an empty name does. Only
	 * Wi-Fi and mobile networks are allowed, roaming is refused, and any exception, such as a URL
	 * scheme DownloadManager rejects, is printed and leaves the song without art.
	 */
	public void downloadFile(String url, String albumName) {
		File artworkDirectory = new File(Environment.getExternalStorageDirectory() + "/Wow_Music");
		
		if (!artworkDirectory.exists()){
			artworkDirectory.mkdirs();
		}
		
		try {
		    File destination = new File(artworkDirectory, albumName);
		    if (!destination.getCanonicalPath().startsWith(artworkDirectory.getCanonicalPath() + File.separator)) {
		        return;
		    }

		    DownloadManager downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);

		    Uri downloadUri = Uri.parse(url);
		    DownloadManager.Request request = new DownloadManager.Request(downloadUri);

		    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
		        .setAllowedOverRoaming(false)
		        .setDestinationUri(Uri.fromFile(destination));

		    downloadManager.enqueue(request);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}

	
	@SuppressWarnings("deprecation")
	protected void showCompletion(Void result) {
		Intent i = new Intent(this.context, AutoFetchAlbumArtService.class);
		this.context.stopService(i);
		AppState.getInstance().fetchingArt = false;
		ToastUtils.showMessage(this.context, this.context.getString(R.string.download_finished));
		AutoFetchAlbumArtService.notificationBuilder.setTicker(this.context.getResources().getString(R.string.done_downloading_art));
		AutoFetchAlbumArtService.notificationBuilder.setContentTitle(this.context.getResources().getString(R.string.done_downloading_art));
		AutoFetchAlbumArtService.notificationBuilder.setSmallIcon(R.drawable.ic_app_logo);
		AutoFetchAlbumArtService.notificationBuilder.setSubText(null);
		AutoFetchAlbumArtService.notificationBuilder.setContentText(null);
		AutoFetchAlbumArtService.notificationBuilder.setProgress(0, 0, false);
		AutoFetchAlbumArtService.notification = AutoFetchAlbumArtService.notificationBuilder.build();
		// Assigning flags replaces any set by the builder, leaving only auto-cancel, so tapping
		// the notice dismisses it.
		AutoFetchAlbumArtService.notification.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(AutoFetchAlbumArtService.NOTIFICATION_SERVICE);
		notificationManager.notify(2, AutoFetchAlbumArtService.notification);
		
		Toast.makeText(this.context, R.string.done_downloading_art, Toast.LENGTH_LONG).show();

	}
	
	@SuppressWarnings("deprecation")
	public void showProgressNotification(String... progress){
		super.onProgressUpdate(progress);
		AutoFetchAlbumArtService.notificationBuilder.setContentTitle(this.context.getResources().getString(R.string.downloading_missing_cover_art ));
		AutoFetchAlbumArtService.notificationBuilder.setSmallIcon(R.drawable.ic_app_logo);
		AutoFetchAlbumArtService.notificationBuilder.setSubText(null);
		AutoFetchAlbumArtService.notificationBuilder.setContentText(null);
		AutoFetchAlbumArtService.notificationBuilder.setProgress(filePaths.size(), this.processedCount, false);
		AutoFetchAlbumArtService.notification = AutoFetchAlbumArtService.notificationBuilder.build();
		NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(AutoFetchAlbumArtService.NOTIFICATION_SERVICE);
		notificationManager.notify(2, AutoFetchAlbumArtService.notification);
	}
	
	 @Override
	 public void onPreExecute(){
		 super.onPreExecute();
		 // Set on the main thread before doInBackground starts; showCompletion clears it.
		 AppState.getInstance().fetchingArt = true;
		 ToastUtils.showMessage(this.context, this.context.getString(R.string.downloaded_started));
	 }
	 
	 @Override
	 public void onProgressUpdate(String... progress){
		showProgressNotification(progress);
	 }
	 
	 @Override
	 protected void onPostExecute(Void result) {
		showCompletion(result);
	 }

}
