/*
 * Runs one of several unrelated actions chosen by kind, treating target as whatever type that kind
 * casts it to; a wrong target type fails with ClassCastException. invoke routes each kind to a
 * helper that switches on kind again, so each helper only handles the kinds invoke sends to it.
 * The kinds build a share-provider authority string, list entries (a registry list, peer
 * certificates, or class-loader roots with jar files opened as zip file systems), make a bitmap
 * thumbnail, or perform side effects. Kind 10 finds or creates the Koin scope for a service, and
 * kind 11 tears a scope down and removes it from the same registry map.
 */
package unnamed

import android.app.Service
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.os.Build
import android.util.Size
import com.rennovel.foundation.log.Log.Tag
import com.rennovel.vlogger.android.clip.entity.project.GifClip
import com.rennovel.vlogger.android.clip.entity.project.ImageClip
import java.io.File
import java.io.IOException
import java.net.URI
import java.security.cert.X509Certificate
import java.util.Collections
import okio.buffer
import org.koin.core.scope.Scope
import androidx.activity.result.ActivityResultLauncher
import okhttp3.internal.connection.RealConnection
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.component.getScopeId
import org.koin.core.context.GlobalContext
import org.koin.core.error.ScopeAlreadyCreatedException
import org.koin.core.registry.InstanceRegistry
import org.koin.core.qualifier.TypeQualifier
import okio.Path.Companion.toOkioPath
import org.koin.core.logger.Logger
import org.koin.core.registry.ScopeRegistry

class DispatchLambda7(val target: Any?, val kind: Int) : () -> Any? {
	override operator fun invoke(): Any? = when (kind) {
		0 -> resolveEntries()
		1 -> { runAction() }
		2 -> createThumbnail()
		3 -> createThumbnail()
		4 -> { runAction() }
		5 -> of((target as ActivityScopedFragment).requireActivity() as btb).m(ActivityViewModel::class.java)
		6 -> { runAction() }
		7 -> packageSuffix()
		8 -> resolveEntries()
		9 -> resolveEntries()
		// Returns the scope already stored under the service's scope id, or builds one, registers
		// it under that id and returns it, so later calls for the same service get the same scope.
		10 -> {
			val service = target as Service
			// Anything that is not an AndroidScopeComponent fails at once with
			// IllegalStateException.
			if (service !is AndroidScopeComponent) {
				error("Service should implement AndroidScopeComponent")
			}
			// Calling this before Koin has started throws instead of returning null.
			val koin = GlobalContext.getOrNull() ?: error("KoinApplication has not been started")
			var scope = (koin.a as ScopeRegistry).c[service.getScopeId()] as Scope?
			if (scope == null) {
				val scopeId = service.getScopeId()
				val qualifier = TypeQualifier(service::class)
				val registry = (koin.a as ScopeRegistry)
				val owner = registry.a
				(owner.e as Logger).a("|- (+) Scope - id:'$scopeId' q:$qualifier")
				val definedQualifiers = registry.b
				// An undefined type qualifier is registered rather than rejected.
				if (!definedQualifiers.contains(qualifier)) {
					(owner.e as Logger).a("| Scope '$qualifier' not defined. Creating it ...")
					definedQualifiers.add(qualifier)
				}
				val scopes = registry.c
				if (scopes.containsKey(scopeId)) {
					throw ScopeAlreadyCreatedException("Scope with id '$scopeId' is already created")
				}
				scope = Scope(qualifier, scopeId, false, owner)
				(owner.e as Logger).a("|- Scope source set id:'$scopeId' -> $service")
				// The service becomes the scope's source before the scope is put into the registry
				// map.
				scope.f = service
				scope.e.addAll(arrayOf(registry.d))
				scopes[scopeId] = scope
			}
			scope
		}
		11 -> { runAction() }
		else -> packageSuffix()
	}

	/**
	 * For kind 7, a package named com.example gives com.example.flutter.share_provider; every
	 * other kind reaching here through invoke's else branch gets a log-style line containing
	 * target.
	 */
	fun packageSuffix(): String = when (kind) {
		7 -> "${(target as dp2).h().packageName}.flutter.share_provider"
		else -> "| >> parameters $target "
	}

	fun resolveEntries(): List<*> = when (kind) {
		0 -> ListRegistry.listsByKey[(target as KeyedSource).key.value as RegistryKey]!! as List<*>
		// Kind 8 casts each peer certificate of the connection's handshake to X509Certificate.
		8 -> (target as RealConnection).handshake()!!.peerCertificates.map { it as X509Certificate }
		else -> {
			val kw = target as kw8
			val loader: ClassLoader = kw.b
			val fileSystem = kw.c
			// Directory roots with a file URL become pairs of the file system and their path; each
			// jar that holds a manifest is opened as a zip file system and paired with kw8.e.
			Collections.list(loader.getResources("")).mapNotNull {
				(if (it.protocol != "file") null else it.toURI())?.let { uri -> Pair(fileSystem, File(uri).toOkioPath()) }
			} + Collections.list(loader.getResources("META-INF/MANIFEST.MF")).mapNotNull { fileUrl ->
				val fileUrlStr = fileUrl.toString()
				if (!fileUrlStr.startsWith("jar:file:")) return@mapNotNull null
				val suffixStart = fileUrlStr.indexOf("!")
				if (suffixStart == -1) return@mapNotNull null
				// For jar:file:/a/b.jar!/META-INF/MANIFEST.MF the jar: prefix and everything from
				// the ! onward are dropped, leaving file:/a/b.jar.
				val zipPath = (File(URI.create(fileUrlStr.substring("jar:".length, suffixStart)))).toOkioPath()
				val predicate = jw8.a
				val zipFileSystem = fileSystem.j(zipPath).use { fileHandle ->
					// Scan backwards from the end for the end of central directory record.
					var scanOffset = fileHandle.b() - 22
					if (scanOffset < 0L) {
						throw IOException("not a zip: size=${fileHandle.b()}")
					}
					// The backward scan covers at most 65536 bytes below the start, so a start of
					// 70000 stops at 4464, and a start of 100 stops at 0.
					val stopOffset = maxOf(scanOffset - 65536L, 0L)
					lateinit var record: sr0
					// Each pass opens a new source at scanOffset and compares the value read there
					// with the record signature; without a match the offset moves back one byte
					// until it falls below stopOffset.
					while (true) {
						val source = fileHandle.c(scanOffset).buffer()
						try {
							if (source.I2() == 101010256) {
								// Masking with 0xffff keeps these 16-bit fields non-negative.
								val diskNumber = source.c().toInt() and 0xffff
								val diskWithCentralDir = source.c().toInt() and 0xffff
								val entryCount = (source.c().toInt() and 0xffff).toLong()
								val totalEntryCount = (source.c().toInt() and 0xffff).toLong()
								// Multi-disk archives are refused: both entry counts must match
								// and both disk numbers must be zero.
								if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
									throw IOException("unsupported zip: spanned")
								}
								source.skip(4L)
								// The 32-bit offset is masked after widening so that values above
								// Int.MAX_VALUE stay positive.
								val centralDirectoryOffset = source.I2().toLong() and 0xffffffffL
								val commentByteCount = source.c().toInt() and 0xffff
								record = sr0(commentByteCount, entryCount, centralDirectoryOffset)
								source.d(commentByteCount.toLong())
								break
							}
						} finally {
							source.close()
						}
						scanOffset--
						if (scanOffset < stopOffset) {
							throw IOException("not a zip: end of central directory signature not found")
						}
					}
					// A zip64 locator just before the record replaces the entry count and directory offset.
					val zip64LocatorOffset = scanOffset - 20
					if (zip64LocatorOffset > 0L) {
						fileHandle.c(zip64LocatorOffset).buffer().use { locator ->
							if (locator.I2() == 117853008) {
								val diskWithZip64Record = locator.I2()
								val zip64RecordOffset = locator.p3()
								if (locator.I2() != 1 || diskWithZip64Record != 0) {
									throw IOException("unsupported zip: spanned")
								}
								fileHandle.c(zip64RecordOffset).buffer().use { zip64Source ->
									val signature = zip64Source.I2()
									if (signature != 101075792) {
										throw IOException("bad zip: expected ${p6c.b(101075792)} but was ${p6c.b(signature)}")
									}
									zip64Source.skip(12L)
									val diskNumber = zip64Source.I2()
									val diskWithCentralDir = zip64Source.I2()
									val entryCount = zip64Source.p3()
									if (entryCount != zip64Source.p3() || diskNumber != 0 || diskWithCentralDir != 0) {
										throw IOException("unsupported zip: spanned")
									}
									zip64Source.skip(8L)
									val centralDirectoryOffset = zip64Source.p3()
									// The comment length from the first record is kept, and the
									// zip64 entry count and directory offset replace the others.
									record = sr0(record.a, entryCount, centralDirectoryOffset)
								}
							}
						}
					}
					val entries = ArrayList<l6c>()
					// Reads record.b directory entries one after another from the directory
					// offset; an entry failing the offset check aborts the whole jar, and only
					// entries the predicate accepts are kept.
					fileHandle.c(record.c).buffer().use { source ->
						for (index in 0L until record.b) {
							val entry = p6c.c(source)
							if (entry.g >= record.c) {
								throw IOException("bad zip: local file header offset >= central directory offset")
							}
							if (predicate.invoke(entry) as Boolean) {
								entries.add(entry)
							}
						}
					}
					m6c(zipPath, fileSystem, p6c.a(entries))
				}
				zipFileSystem to kw8.e
			}
		}
	}

	fun createThumbnail(): Bitmap? = when (kind) {
		// Kind 2 returns a copy of the GIF's current bitmap with the same config and mutability,
		// and carries its alpha flag over.
		2 -> (target as GifClip).getGif().bitmap.run { copy(config, isMutable).apply { setHasAlpha(this@run.hasAlpha()) } }
		else -> (target as ImageClip).run {
			val filePath = this.getAbsoluteFilePath()
			val degrees = this.rotation
			// Only bounds are decoded here; at 90 or 270 degrees width and height swap, so a
			// 400x300 file rotated 90 gives 300x400, and a missing file gives null and no
			// thumbnail.
			val srcSize = if (File(filePath).exists()) {
				val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
				BitmapFactory.decodeFile(filePath, options)
				when (degrees) {
					90, 270 -> Size(options.outHeight, options.outWidth)
					else -> Size(options.outWidth, options.outHeight)
				}
			} else null
			srcSize?.let {
				val targetSize = it.fitWithin(128)
				// The whole file is decoded, then scaled and center-cropped to the size that
				// fitWithin(128) returned.
				ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(File(this.getAbsoluteFilePath()).absolutePath), targetSize.width, targetSize.height)
			}
		}
	}

	fun runAction() {
		when (kind) {
			1 -> { (target as ModeHolder).mode.value = Mode.None }
			// Below API 29, application/octet-stream is added to the three font MIME types.
			4 -> {
				(target as ActivityResultLauncher<Array<String>>).launch(arrayOf(
					"font/opentype",
					"font/ttf",
					"application/x-font-ttf",
					*(
						if (Build.VERSION.SDK_INT < 29) arrayOf("application/octet-stream") else emptyArray()
					),
				))
			}
			6 -> {
				// The video path comes from target, which must be a String for kind 6.
				AppLogger.instance.error(Tag.App, """
					VideoEncodeParamsProvider getRecommendedParams failed.
					model:[${DeviceInfo.model.value}] name: [${DeviceInfo.deviceName()}]
					videoPath: ${target as String} 
				""".trimIndent())
			}
			else -> {
				// Kind 11 logs the scope, clears its pending list and source, sets its i flag, and
				// removes it from the registry map.
				val scope = target as Scope
				val scopeId = scope.b
				(scope.d.e as Logger).a("|- (-) Scope - id:'$scopeId'")
				val pending = scope.g
				val iterator = pending.iterator()
				if (iterator.hasNext()) {
					k30.w(iterator.next())
					throw NullPointerException()
				}
				pending.clear()
				scope.f = null
				scope.i = true
				val registry = scope.d.a as ScopeRegistry
				val instances = registry.a.b as InstanceRegistry
				val list = ArrayList<Any?>()
				// Nothing is collected from the registered instances, so the list stays empty.
				for (value in instances.instances.values) {
				}
				val leftovers = list.iterator()
				if (leftovers.hasNext()) {
					k30.w(leftovers.next())
					throw NullPointerException()
				}
				// Once the id is gone, a later kind 10 call for the same service creates a fresh
				// scope.
				registry.c.remove(scopeId)
			}
		}
	}
}
