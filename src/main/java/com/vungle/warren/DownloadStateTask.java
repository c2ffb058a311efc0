/*
 * Mode 0 acts only on a download the manager still lists as active. If no download with the same
 * id is running, the download is folded into a queued entry with that id, or queued fresh, or
 * finished when nothing remains. If one is running, the new download is merged into it, and its
 * requests' priorities are pushed to the downloader when the remaining count drops. Any other mode
 * reports error 39.
 */
package com.vungle.warren;

import com.vungle.warren.downloader.DownloadPriority;
import com.vungle.warren.downloader.DownloadRequest;
import com.vungle.warren.downloader.Downloader;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Merges a {@link Download} into the running or queued downloads of a {@link PlacementManager},
 * or reports it as failed.
 */
public final class DownloadStateTask implements Runnable {

	public final int mode;
	public final PlacementManager manager;
	public final Download download;

	public DownloadStateTask(final PlacementManager manager, final Download download, final int mode) {
		this.mode = mode;
		this.manager = manager;
		this.download = download;
	}

	@Override public final void run() {
		int mode = this.mode;
		Download download = this.download;
		PlacementManager manager = this.manager;
		switch (mode) {
			case 0:
				// A download no longer in activeItems is skipped entirely.
				if (manager.activeItems.contains(download)) {
					Download current = (Download) manager.downloads.get(download.id);
					if (current == null) {
						DetailLinkListener listener = manager.listener;
						PriorityQueue queue = listener.queue;
						Iterator iterator = queue.iterator();
						DetailWebViewClient match;
						// Linear scan for the first queued entry with an equal id; match stays
						// null when none is found.
						do {
							if (!iterator.hasNext()) {
								match = null;
								break;
							}
							match = (DetailWebViewClient) iterator.next();
						} while (!match.download.id.equals(download.id));
						// The entry is removed so that it can be re-offered after the merge
						// changes it; removing null simply does nothing.
						queue.remove(match);
						if (match != null) {
							Download queued = match.download;
							queued.merge(download);
							download = queued;
						}
						// A merged download with remaining at 0 or below is finished rather than
						// queued again.
						if (download.remaining <= 0) {
							manager.finish(download);
						} else {
							DetailWebViewClient entry = match == null ? new DetailWebViewClient(download) : match;
							// Offering again places the entry by its current state, and
							// trySchedule2 may then start it.
							listener.queue.offer(entry);
							manager.trySchedule2(null);
						}
					} else {
						final int old = current.remaining;
						current.merge(download);
						// Request priorities are rewritten only when the merge lowered remaining.
						if (current.remaining < old) {
							for (DownloadRequest request : (CopyOnWriteArrayList<DownloadRequest>) current.requests) {
								int remaining = current.remaining;
								String name = request.name;
								// Remaining is clamped from below; for example 5 stays 5, while
								// Integer.MIN_VALUE becomes -2147483646.
								int priority = Math.max(-2147483646, remaining);
								// With useTemplateCheck on, a name ending in "template" gets flag
								// 0 and any other name gets 1, so "ad.template" gives 0 and
								// "ad.zip" gives 1. With the check off, the flag is always 0.
								int templateFlag = !manager.useTemplateCheck ? 0 : !name.endsWith("template") ? 1 : 0;
								request.state.set(new DownloadPriority(priority, templateFlag));
								((Downloader) manager.downloader).update(request);
							}
						}
					}
					// This removes the download the task was built with, not the merged one.
					manager.activeItems.remove(this.download);
				}
				return;
			default:
				PlacementManager.reportFailure(download, 39);
				return;
		}
	}
}
