/*
 * Acts as a callback whose kind picks the action. Kind 0 turns a Boolean into Subtle or Off blur.
 * Kind 1 selects the asset. Any other kind removes a custom background, deleting its file and
 * saving the shorter list.
 */
package unnamed

import com.rennovel.filter.virtualbackground.BackgroundBlurStrength
import com.rennovel.foundation.network.response.VirtualBackgroundAsset
import java.io.File

class VirtualBackgroundCallback(
  val viewModel: VirtualBackgroundViewModel,
  val kind: Int,
) : (Any?) -> Unit {

  override fun invoke(value: Any?) {
    when (kind) {
      0 -> {
        viewModel.blurStrength.value =
          if (value as Boolean) BackgroundBlurStrength.Subtle else BackgroundBlurStrength.Off
      }
      else -> handleAsset(value as VirtualBackgroundAsset)
    }
  }

  fun handleAsset(asset: VirtualBackgroundAsset) {
    when (kind) {
      1 -> viewModel.selectBackground(asset)
      else -> {
        // With no list loaded, nothing happens.
        val list = viewModel.customBackgrounds.value?.toMutableList() ?: return
        // If the asset is not in the list, no file is deleted and nothing is stored or posted.
        if (list.remove(asset)) {
          File(asset.relativePath).also { if (it.exists()) it.delete() }
          MmkvStorage.putValue("custom_bg", list, List::class.java)
          viewModel.customBackgrounds.postValue(list)
        }
      }
    }
  }
}
