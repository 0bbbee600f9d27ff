/*
 * Uploads one local file to an S3 bucket, either as a single put request for files up to 10 MiB or
 * as a multipart upload that can be resumed from a stored upload id. The builder-style setters
 * must run before Upload_Cipher, which reads the file length and picks DirectUpload,
 * MultipartUpload, or Resume when an upload id was supplied. The multipart paths split the file
 * with calculatePartSize, record per-part state in the shared mPartInfoMap, cache the upload
 * status through Storage and start one AsyncMediaUploadTask per part on the shared thread pool.
 * MediaUploadProgressListener folds byte counts into shared atomic counters and reports progress
 * through the callback. When the finished-part count reaches the total, it sends the completion
 * request and deletes the cached status.
 */
package com.wl.vod.aws;

import static com.wl.vod.aws.MyAsyncTask.THREAD_POOL_EXECUTOR;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.model.CompleteMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadRequest;
import com.amazonaws.services.s3.model.InitiateMultipartUploadResult;
import com.amazonaws.services.s3.model.ListPartsRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PartETag;
import com.amazonaws.services.s3.model.PartListing;
import com.amazonaws.services.s3.model.PartSummary;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.google.gson.annotations.Expose;
import com.wl.vod.common.IAction;
import com.wl.vod.common.PublishStatus.StatusItem;
import com.wl.vod.common.PublishStatus.Storage;
import com.wl.vod.database.AttachmentDatabase;
import com.wl.vod.database.AttachmentSecret;
import com.wl.vod.database.AttachmentSecretProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;

public class MediaUploader implements IMediaUploader {

	private static final String TAG = MediaUploader.class.getSimpleName();
	/**
	 * Cap on part count, matching the S3 limit of 10,000 parts per upload; calculatePartSize
	 * enlarges mPartSize when a file would need this many parts or more.
	 */
	private static final int MAX_MULTIPART_UPLOAD_NUMBER = 10000;
	/**
	 * Files of this size or smaller (10 MiB, inclusive) go through one putObject request.
	 */
	private static final int MAX_SINGLE_UPLOAD_SIZE = 10 * 1024 * 1024; // byte
	private static final int DEFAULT_PART_SIZE = 6 * 1024 * 1024; // byte
	/**
	 * May be replaced by partSize() or grown by calculatePartSize; Resume computes each part's
	 * offset from it, so it must equal the value used when the upload was started.
	 */
	private int mPartSize = DEFAULT_PART_SIZE;
	private Timer mTimer;

	private String mFilePath;
	@Expose
	private String mObjcetKey;
	@Expose
	private String mMediaId;
	@Expose
	private String md5;
	@Expose
	private String mBucket;
	@Expose
	private String mRegion;
	@Expose
	private long mTotalSize;
	@Expose
	private boolean mResume;

	private AmazonS3 ms3;

	@Expose
	private String mUploadId;
	private IAction<CallbackParam> mAction;
	/**
	 * Both set by calculatePartSize: the number of parts and the byte size of the final part,
	 * which can be larger than mPartSize.
	 */
	private int mTotalParts;
	private int mLastPartSize;

	/**
	 * Per-part tasks of the current multipart run; Pause cancels and drops them.
	 */
	private ArrayList<AsyncMediaUploadTask> mTasks;

	/**
	 * Static, so the context given to the most recently constructed uploader is the one every
	 * instance and CallbackParam.QueryDatabase use.
	 */
	private static Context mContext;
	/**
	 * Shared by all part listeners and tasks, hence atomic: bytes sent across parts, parts
	 * finished, and an error flag handed to each task.
	 */
	private AtomicLong mUploadedBytes = new AtomicLong();
	private AtomicInteger mUploadedParts = new AtomicInteger();
	private AtomicBoolean mUploadError = new AtomicBoolean();
	/**
	 * Part number, counted from 1, mapped to its state; filled by MultipartUpload or Resume before
	 * any task starts, then read and written from pool threads.
	 */
	private HashMap<Integer, PartInfo> mPartInfoMap = new HashMap<>();

	/**
	 * State of one part: its ETag once known, bytes sent in the current attempt, whether it is
	 * finished, and its size.
	 */
	class PartInfo {
		@Expose
		public PartETag partETag;
		@Expose
		public long uploadedBytes = 0;
		@Expose
		public boolean isDone = false;
		@Expose
		public long partSize;

		public PartInfo(long ps) {
			partSize = ps;
		}
	}

	/**
	 * mResume starts false; only uploadId() switches it on.
	 */
	public MediaUploader(AmazonS3 s3, Context context) {
		ms3 = s3;
		mResume = false;
		mContext = context;
	}

	@Override
	public MediaUploader bucket(String bucket) {
		mBucket = bucket;
		return this;
	}

	@Override
	public String getBucket() {
		return mBucket;
	}

	public MediaUploader objectkey(String key) {
		mObjcetKey = key;
		String[] temp = key.split("/");
		temp[0] = "images";
		String[] temp2 = temp[temp.length - 1].split("\\.");
		temp2[0] += ".jpg";
		temp[temp.length - 1] = temp2[0];
		StringBuilder sb = new StringBuilder();
		sb.append(temp[0]);
		for (int i = 1; i < temp.length; i++) {
			sb.append("/").append(temp[i]);
		}
		return this;
	}

	public MediaUploader mediaId(String id) {
		mMediaId = id;
		return this;
	}

	@Override
	public MediaUploader md5(String value) {
		md5 = value;
		return this;
	}

	@Override
	public IMediaUploader region(String region) {
		mRegion = region;
		return this;
	}

	public String getMd5() {
		return md5;
	}

	@Override
	public String getFilePath() {
		return mFilePath;
	}

	@Override
	public MediaUploader uploadId(String uploadid) {
		mUploadId = uploadid;
		// Only a non-empty id turns on resume; null or an empty string keeps the fresh multipart
		// path.
		if (uploadid != null && !uploadid.equals("")) {
			mResume = true;
		}
		return this;
	}

	@Override
	public MediaUploader partSize(int partsize) {
		mPartSize = partsize;
		return this;
	}

	public MediaUploader AmazonS3(AmazonS3 s3) {
		ms3 = s3;
		return this;
	}

	@Override
	public MediaUploader callback(IAction<CallbackParam> action) {
		mAction = action;
		return this;
	}

	/**
	 * Cancels part tasks from last to first, then the direct-upload task. mUploadId, mPartInfoMap
	 * and the counters are left in place, so Resume can rebuild from them.
	 */
	@Override
	public void Pause()
	{
		if (mTasks != null) {
			for (int i = mTasks.size() - 1; i >= 0; --i) {
				AsyncMediaUploadTask task = mTasks.get(i);
				task.cancel(true);
			}
			mTasks.clear();
			mTasks = null;
		}

		if (myAsyncTask != null) {
			myAsyncTask.cancel(true);
			myAsyncTask = null;
		}
	}


	/**
	 * Returns the SHA-256 hex digest; getHash catches its own failures and returns null, so a
	 * failed hash yields null here.
	 */
	private String getFileSHA1(File file) {
		String sha="";
		try {
			sha = getHash(file, "SHA-256");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sha;

		}

	/**
	 * Streams the file through the named MessageDigest in 1024-byte reads and returns the hex
	 * digest, or null if opening, reading or the algorithm lookup throws.
	 */
	private String getHash(File file, String type) throws Exception {
		try {
			InputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			MessageDigest md5 = MessageDigest.getInstance(type);
			for (int numRead = 0; (numRead = fis.read(buffer)) > 0;) {
				md5.update(buffer, 0, numRead);
			}
			fis.close();
			return toHexString(md5.digest());
		} catch (Exception e) {
			System.out.println(e.toString());
			return null;
		}
	}

	/**
	 * Each byte is masked to 0..255 and written without zero padding, so 0x0A becomes "a" and 0xFF
	 * becomes "ff".
	 */
	private String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(Integer.toHexString(b[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Needs mUploadId, mBucket, mObjcetKey and mTotalSize (set by Upload_Cipher), plus the same
	 * part size as the first run.
	 */
	@Override
	public void Resume() {

		try{
		new MyAsyncTask<Object, Void, String>() {

			@Override
			protected String doInBackground(Object path) throws JSONException {

				// The listing of parts already stored under this upload id decides which parts are
				// skipped.
				ListPartsRequest request = new ListPartsRequest(mBucket, mObjcetKey, mUploadId);
				PartListing partListing = ms3.listParts(request);
				calculatePartSize(mTotalSize);
				// Every part is first marked pending with the sizes calculatePartSize gives;
				// listed parts are then overwritten as done.
				for (int i = 1; i <= mTotalParts; ++i) {
					boolean isLastPart = (i == mTotalParts);
					int partSize = isLastPart ? mLastPartSize : mPartSize;
					PartInfo partInfo = new PartInfo(partSize);
					partInfo.isDone = false;
					partInfo.partETag = null;
					partInfo.uploadedBytes = 0;
					mPartInfoMap.put(i, partInfo);
				}

				// Starts the finished count at the number already stored, so the remaining parts'
				// listeners push it to mTotalParts and trigger completion.
				mUploadedParts.set(partListing.getParts().size());
				mUploadedBytes.set(0);
				for (PartSummary part : partListing.getParts()) {
					int partNum = part.getPartNumber();
					PartInfo partInfo = mPartInfoMap.get(partNum);
					partInfo.isDone = true;
					partInfo.partETag = new PartETag(partNum, part.getETag());
					partInfo.uploadedBytes = part.getSize();
					// For finished parts, the size reported by S3 replaces the computed size.
					partInfo.partSize = part.getSize();
					mUploadedBytes.addAndGet(part.getSize());
				}

				StatusItem item = new StatusItem();
				item.uploadId = mUploadId;
				item.serverType = 3;
				item.md5 = md5;
				item.mediaId = mMediaId;
				item.objectKey = mObjcetKey;
				// Records the pending upload in Storage; completion deletes it again by md5.
				Storage.CacheStatus(item);


				mTasks = new ArrayList<>();
				int parts = mPartInfoMap.size();
				for (int i = 1; i <= parts; ++i) {
					PartInfo partInfo = mPartInfoMap.get(i);
					if (partInfo.isDone) {
						continue;
					}
					// With 6 MiB parts, part 3 starts at (3 - 1) * 6 = 12 MiB.
					int offset = (i - 1) * mPartSize;
					prepareUploadPart(offset, i, i == parts);
				}
				// With every part already stored (only the completion request failed before), the
				// completion is sent again, as if the last part had just finished.
				if (mTasks.isEmpty()) {
					// With every part listed, the counter already equals mTotalParts; lowering it
					// by one lets the increment in completed land exactly on mTotalParts.
					mUploadedParts.decrementAndGet();
					new MediaUploadProgressListener(mTotalParts).completed(null);
				}
				for (AsyncMediaUploadTask task : mTasks) {
					// Tasks start only after the whole list is built, so none runs against a
					// half-filled mPartInfoMap.
					task.executeOnExecutor(THREAD_POOL_EXECUTOR, mFilePath);
				}
				return null;
			}

			private void prepareUploadPart(int offset, final int partNum, boolean isLast) {
				final PartInfo partInfo = mPartInfoMap.get(partNum);
				// Each part gets its own listener keyed by part number; the task also receives the
				// shared error flag and part map.
				AsyncMediaUploadTask task = new AsyncMediaUploadTask(new MediaUploadProgressListener(partNum), ms3, mBucket, mObjcetKey, offset, partInfo.partSize, partNum,
					mUploadId, isLast, mUploadError, mPartInfoMap);
				mTasks.add(task);
			}
		}.executeOnExecutor(THREAD_POOL_EXECUTOR, (Object[])null);
		}catch (Exception e)
		{
			System.out.println(e.toString());
		}
	}

	@Override
	public void Upload_Cipher(String MediaPath) {
		// Resets the finished-part count and picks the path from the file length; a length of 0,
		// as File.length reports for a missing file, takes the direct path.
		try {
			mUploadedParts.set(0);
			mFilePath = MediaPath;
			File file = new File(mFilePath);
			mTotalSize = file.length();

			if (mTotalSize <= MAX_SINGLE_UPLOAD_SIZE) {
				DirectUpload(MediaPath, 3);
				return;
			}

			else {
				// Resume is honoured only above the single-upload threshold; a small file is
				// always sent whole.
				if (mResume) {
					Resume();
				} else {
					MultipartUpload(MediaPath, mTotalSize, 3);
				}
				return;
			}
		}catch (Exception e)
		{
			System.out.println(e.toString());
		}
		}



	/**
	 * Holds only the direct-upload task, so Pause can cancel it; each retry reassigns it.
	 */
	private MyAsyncTask myAsyncTask;
	/**
	 * i is the number of retries left: called with 3, a failing put is tried up to four times
	 * before the error reaches the callback.
	 */
	private void DirectUpload(final String path, final int i) {
		myAsyncTask = new MyAsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String path) throws JSONException {

				try {
					File file = new File(path);
					ObjectMetadata meta = new ObjectMetadata();
					meta.setContentType("media/file");
					meta.setContentLength(file.length());
					PutObjectRequest request = new PutObjectRequest(mBucket, mObjcetKey, file).withMetadata(meta)
							.withGeneralProgressListener(new MediaUploadProgressListener(-1));
					ms3.putObject(request);
					mAction.onDo(new CallbackParam(mObjcetKey), null);


				} catch (AmazonClientException e) {
					if (i <= 0)
						mAction.onDo(null, e.getMessage());
					else {

							// Each retry starts a new background task at once, with no delay.
							DirectUpload(path,i-1);

					}
					return e.getMessage();
				}

				return null;
			}
		};
		myAsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR, path);
	}

	/**
	 * Retries creation like DirectUpload, but sleeps one second before each retry.
	 */
	private void MultipartUpload(final String path, final long len, final int i) {
		new MyAsyncTask<String, Void, String>() {

			@Override
			protected String doInBackground(String path) throws JSONException {

				Log.d(TAG, "Begin create multipart upload");
				ObjectMetadata meta = new ObjectMetadata();
				meta.setContentType("media/file");

				InitiateMultipartUploadRequest req = new InitiateMultipartUploadRequest(mBucket, mObjcetKey, meta);
				InitiateMultipartUploadResult ret = null;

				try {
					ret = ms3.initiateMultipartUpload(req);
					// The new upload id is needed by every part task and by the completion
					// request.
					mUploadId = ret.getUploadId();
				} catch (AmazonClientException e) {

					if (i <= 0)
						mAction.onDo(null, e.getMessage());
					else {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						MultipartUpload(path, len, i-1);
					}

					// No parts are created on a failed attempt; the retry, if any, starts over.
					return null;

				}

				Log.d(TAG, "End create multipart upload");
				calculatePartSize(len);

				StatusItem item = new StatusItem();
				item.uploadId = mUploadId;
				item.serverType = 3;
				item.md5 = md5;
				item.mediaId = mMediaId;
				item.objectKey = mObjcetKey;
				Storage.CacheStatus(item);

				mTasks = new ArrayList<>();
				int partNum = 0;
				// For 20 MiB with 6 MiB parts this yields offsets 0, 6 and 12 MiB, the last part 8
				// MiB long.
				for (int i = 1; i <= mTotalParts; ++i) {
					partNum += 1;
					int offset = (partNum - 1) * mPartSize;
					boolean isLast = (partNum == mTotalParts);
					int partSize = isLast ? mLastPartSize : mPartSize;
					mPartInfoMap.put(partNum, new PartInfo(partSize));
					AsyncMediaUploadTask task = new AsyncMediaUploadTask(new MediaUploadProgressListener(partNum),
							ms3, mBucket, mObjcetKey, offset, (long) partSize, partNum, mUploadId, isLast, mUploadError, mPartInfoMap);
					mTasks.add(task);
				}
				for (int i = 0; i < mTasks.size(); ++i) {
					mTasks.get(i).executeOnExecutor(THREAD_POOL_EXECUTOR, path);
				}

				return mUploadId;
			}
		}.executeOnExecutor(THREAD_POOL_EXECUTOR, path);
	}

	/**
	 * Folds a remainder shorter than half a part into the last part. With 6 MiB parts, 20 MiB
	 * gives n=3 and rem=2 MiB < 3 MiB, so 3 parts with an 8 MiB last part; 22 MiB gives rem=4 MiB,
	 * so 4 parts with a 4 MiB last part. A zero mPartSize throws ArithmeticException, which is
	 * caught and leaves both fields unchanged.
	 */
	private void calculatePartSize(long len) {
		try {
			if (len / mPartSize >= MAX_MULTIPART_UPLOAD_NUMBER) {
				// The new size is len/9999, so n comes out at about 9999 parts.
				mPartSize = (int) (len / (MAX_MULTIPART_UPLOAD_NUMBER - 1));
			}

			int n = (int) (len / mPartSize);
			int rem = (int) (len % mPartSize);

			// a short remainder is merged into the last part
			if (rem < mPartSize / 2) {
				rem += mPartSize;
			} else {
				n += 1;
			}
			mTotalParts = n;
			mLastPartSize = rem;
		}catch (Exception e)
		{
			System.out.println(e.toString());
		}

	}

	/**
	 * A null exception means the part succeeded.
	 */
	interface CompletedListener {
		public void completed(AmazonClientException e) throws JSONException;
	}

	class MediaUploadProgressListener implements ProgressListener, CompletedListener {

		private int mPartNum;

		public MediaUploadProgressListener(int partNum) {
			mPartNum = partNum;
		}

		@Override
		public void completed(AmazonClientException e) throws JSONException {
			// Only the call whose incrementAndGet reaches mTotalParts collects the ETags and
			// completes the upload; the atomic increment gives each caller a distinct value.
			if (e == null) {
				mPartInfoMap.get(mPartNum).isDone = true;
				if (mUploadedParts.incrementAndGet() == mTotalParts) {
					Collection<PartInfo> values = mPartInfoMap.values();
					List<PartETag> partEtags = new LinkedList<>();
					for(PartInfo info:values) {
						partEtags.add(info.partETag);
					}
					try {
						CompleteMultipartUploadRequest request = new CompleteMultipartUploadRequest();
						request.setBucketName(mBucket);
						request.setKey(mObjcetKey);
						request.setUploadId(mUploadId);
						request.setPartETags(partEtags);
						ms3.completeMultipartUpload(request);
						// The cached status is removed only after S3 accepts the completion, so a
						// failed completion leaves the record in Storage.
						Storage.DeleteStatus(md5);
						mAction.onDo(new CallbackParam(mObjcetKey), null);
					} catch (AmazonClientException exception) {
						mAction.onDo(null, exception.getMessage());

					}


				}
			} else {

				mAction.onDo(null, e.getMessage());
			}
		}

		@Override
		public void progressChanged(ProgressEvent progressEvent) {
			int event = progressEvent.getEventCode();

			// mPartNum < 0 marks a single-request upload; event code 0 carries transferred bytes
			if (mPartNum < 0) {
				if (event == 0) {
					long bytes = progressEvent.getBytesTransferred();
					long transferedBytes = mUploadedBytes.addAndGet(bytes);
					try {
						mAction.onDo(new CallbackParam(transferedBytes, mTotalSize),null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (event == 8) {

					// On code 8 the direct upload's byte count restarts at zero and a progress of
					// 0 is reported.
					mUploadedBytes.set(0);
					try {
						mAction.onDo(new CallbackParam(0, mTotalSize),null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				if (event == 0) {
					long bytes = progressEvent.getBytesTransferred();
					// Bytes are tracked per part as well as in total, so that one part's bytes can
					// be taken back out.
					mPartInfoMap.get(mPartNum).uploadedBytes += bytes;
					long transferedBytes = mUploadedBytes.addAndGet(bytes);
					try {
						mAction.onDo(new CallbackParam(transferedBytes, mTotalSize), null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (event == 4096) {
					// On code 4096 this part's bytes from the current attempt are subtracted from
					// the total. For example, a total of 9 MiB with 2 MiB from this part drops to
					// 7 MiB.
					long bytes = mPartInfoMap.get(mPartNum).uploadedBytes;
					mPartInfoMap.get(mPartNum).uploadedBytes = 0;
					long transferedBytes = mUploadedBytes.addAndGet(-bytes);
					try {
						mAction.onDo(new CallbackParam(transferedBytes, mTotalSize), null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (event == 2048) {
					Log.d("VideoUploadTask", "Completed partnum:" + mPartNum);
				}
			}
		}

	}

	/**
	 * Callback payload: completed is true with an object key, and optional media details, on
	 * success, or false with transferred and total bytes for progress.
	 */
	public static class CallbackParam {
		public boolean completed;
		public long totalSize;
		public long transferedBytes;
		public String objectKey;
		public String mediaid;
		public byte[] filekey;
		public byte[] filedigest;
		public long plainfilelen;
		public int duration;

		public CallbackParam(String objectKey) {
			this.completed = true;
			this.objectKey = objectKey;
		}

		public CallbackParam(String objectKey,String medid,byte[] filekey,byte[] filedigest,long plainlen,int duration) {
			this.completed = true;
			this.objectKey = objectKey;
			this.mediaid = medid;
			this.filekey = filekey;
			this.filedigest = filedigest;
			this.plainfilelen = plainlen;
			this.duration = duration;
		}

		/**
		 * Reads the first attachment_video row whose sha256 matches and copies its size, digest,
		 * random, dimension and duration columns into ContentValues. Returns null when no row
		 * matches or any step throws.
		 */
		private ContentValues QueryDatabase(String sha256){
			try{
				AttachmentSecret mAttachmentSecret = AttachmentSecretProvider.getInstance(mContext).getOrCreateAttachmentSecret();
				AttachmentDatabase attachmentDatabase = new AttachmentDatabase(mContext,mAttachmentSecret);
				String[] propions = {"data_random", "digest", "file_size", "cover_digest", "cover_random", "cover_size", "width", "height", "duration_time"};
				String where = " sha256 = ? ";

				ContentValues dbItem = new ContentValues();
				Cursor cursor = attachmentDatabase.QueryDatabase_cursor("attachment_video", propions, where,
						new String[]{sha256});
				if (cursor != null && cursor.moveToFirst()) {

					int width = cursor.getInt(cursor.getColumnIndexOrThrow("width"));
					int height = cursor.getInt(cursor.getColumnIndexOrThrow("height"));
					dbItem.put("width", width);
					dbItem.put("height", height);

					dbItem.put("data_random", cursor.getBlob(cursor.getColumnIndexOrThrow("data_random")));
					dbItem.put("digest", cursor.getBlob(cursor.getColumnIndexOrThrow("digest")));
					dbItem.put("file_size", cursor.getInt(cursor.getColumnIndexOrThrow("file_size")));
					dbItem.put("cover_size", cursor.getInt(cursor.getColumnIndexOrThrow("cover_size")));
					dbItem.put("cover_digest", cursor.getBlob(cursor.getColumnIndexOrThrow("cover_digest")));
					dbItem.put("cover_random", cursor.getBlob(cursor.getColumnIndexOrThrow("cover_random")));
					dbItem.put("duration_time", cursor.getInt(cursor.getColumnIndexOrThrow("duration_time")));

					cursor.close();
					return dbItem;

				} else {
					if (cursor != null) cursor.close();
					return null;
				}
			}catch (Exception e)
			{
				System.out.println(e.toString());
				return null;
			}
		}
		public CallbackParam(long transferedBytes, long totalSize) {
			this.completed = false;
			this.transferedBytes = transferedBytes;
			this.totalSize = totalSize;
		}
	}
}
