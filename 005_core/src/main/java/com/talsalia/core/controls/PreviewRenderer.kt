/*
 * Loads file thumbnails through a queue of prioritized jobs keyed by file name, with one worker by
 * default. For each file the listener accepts, or every file when there is no listener, createTask
 * schedules an optional load job and a mandatory fallback job. It returns both together as one
 * RenderResult, and returns null for files the listener rejects. Subclasses can override render
 * and createRenderJob.
 */
package com.talsalia.core.controls

import com.talsalia.core.controls.thumblist.RenderResult
import com.talsalia.core.controls.thumblist.ResultCallback
import com.talsalia.core.controls.thumblist.ThumbTaskQueue
import com.talsalia.core.imaging.ImageFiles
import com.talsalia.core.lnf.DisplayScale

import java.awt.image.BufferedImage

import kotlin.math.abs

@Suppress("MemberVisibilityCanBeInternal")
open class PreviewRenderer @JvmOverloads constructor(workerCount: Int = 1) : ThumbTaskQueue<String>(workerCount)
{
	@Throws(Throwable::class)
	open fun render(fileName : String, size : Int) : BufferedImage
	{
		return ImageFiles.loadThumbnail(fileName, size)
	}

	override fun createTask(s: String, i: Int, m: ResultCallback<String>): RenderResult?
	{
		val filter = listener
		if (filter == null || filter.isItemVisible(s))
		{
			val loadJob = createRenderJob(s, i, m)
			val fallbackJob = createFallbackJob(s, i, m)
			// The load job has to rank above the fallback job.
			if (loadJob != null && loadJob.getPriority() <= fallbackJob.getPriority())
			{
				throw RuntimeException(errorMessage)
			}
			if (loadJob != null) execute(loadJob)
			execute(fallbackJob)
			// The first array entry is null when createRenderJob returned null.
			return RenderResult(arrayOf(loadJob, fallbackJob), i)
		}
		return null
	}

	protected open fun createRenderJob(filePath: String, moduleCount: Int, callback: ResultCallback<String>): com.talsalia.core.imaging.PrioritizedTask?
	{
		return ImageLoadTask3(this, filePath, moduleCount, callback)
	}

	private fun createFallbackJob(filePath: String, moduleCount: Int, callback: ResultCallback<String>): com.talsalia.core.imaging.PrioritizedTask
	{
		return ImageLoadTask2(this, filePath, moduleCount, callback)
	}

	/**
	 * Returns false with no listener or a non-positive column count. Otherwise it returns true
	 * when the size no longer matches the listener's column count or the file is no longer
	 * visible.
	 */
	fun isReusable(size : Int, fileName : String) : Boolean
	{
		val filter = listener
		if (filter == null || filter.getColumns() <= 0 ) return false
		// On hi-DPI displays the column count is scaled and a difference of 1 is tolerated: 100
		// columns at factor 1.5 gives 150, so sizes 149 to 151 match.
		val update = if (DisplayScale.hiDpi)
		{
			abs(filter.getColumns() * DisplayScale.scaleFactor - size) > 1
		}
		else
		{
			filter.getColumns() != size
		}
		return update || !filter.isItemVisible(fileName)
	}

	companion object
	{
		private val errorMessage = ""
	}
}
