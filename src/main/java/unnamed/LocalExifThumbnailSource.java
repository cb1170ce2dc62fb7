/*
 * Starts an image-pipeline stage by running an ExifThumbnailTask on the given executor.
 * produceResults marks the context's origin as local exif, registers a callback that wraps the
 * task, and then submits the task. The task gets this producer, the consumer, the request, the
 * context and the cache key, so results reach the consumer from the executor's thread.
 */
package unnamed;

import android.content.ContentResolver;

import java.util.concurrent.Executor;

/**
 * Producer that creates a local thumbnail using Exif data.
 */
public final class LocalExifThumbnailSource implements PipelineProducer {

	public final Executor executor;
	public final BufferFactory bufferFactory;
	public final ContentResolver contentResolver;

	public LocalExifThumbnailSource(Executor executor, BufferFactory bufferFactory,
	                                ContentResolver contentResolver) {
		this.executor = executor;
		this.bufferFactory = bufferFactory;
		this.contentResolver = contentResolver;
	}

	@Override
	public final void produceResults(ResultConsumer consumer, PipelineContext context) {
		// The context must be a BasePipelineContext, or the cast throws ClassCastException.
		final BasePipelineContext baseContext = (BasePipelineContext) context;
		final ImageRequestData imageRequest = baseContext.imageRequest;
		final ImageCacheKey cacheKey = baseContext.cacheKey;

		baseContext.setOrigin("local", "exif");
		final ExifThumbnailTask localExifThumbnailProducerStage = new ExifThumbnailTask(
				this, consumer, imageRequest, context, "LocalExifThumbnailProducer", cacheKey,
				0);
		// The callback is registered before the task is submitted, so it is in place before the
		// task can start running.
		baseContext.addCallbacks(new DeferredTask3(
				3, this, localExifThumbnailProducerStage
		));
		executor.execute(localExifThumbnailProducerStage);
	}
}
