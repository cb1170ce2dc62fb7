/*
 * Holds typed references to the views of a channel header layout so callers need not look them up
 * by ID. bind searches the view tree for each required ID in a fixed order, stops at the first one
 * that is absent and throws with that ID's resource name. Two constructors fill the same fields
 * from different sets of views. layoutVariant records which constructor was used, so getRoot can
 * return the matching root view.
 */
package unnamed;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.facebook.drawee.view.SimpleDraweeView;
import com.giphy.sdk.ui.views.GPHVideoControls;
import com.giphy.sdk.ui.views.GifView;
import com.giphy.sdk.ui.views.VideoBufferingIndicator;
import com.rennovel.blink.android.R;

public final class ChannelHeaderBinding implements ViewBinding {
   /**
    * 0 when built from the bound header layout and 1 when built from the other constructor;
    * getRoot switches on it.
    */
   public final int layoutVariant;
   public final View avatarTopGuideline;
   public final View bannerImage;
   public final View channelAvatarContainer;
   public final TextView channelNameText;
   public final View darkOverlay;
   public final ConstraintLayout headerLayout;
   public final View infoButton;
   public final FrameLayout rootLayout;
   public final View userAvatarGif;
   public final TextView userNameText;
   public final View verifiedBadge;

   /**
    * Variant 1 maps a different set of views onto the same fields. root is stored as darkOverlay,
    * which getRoot then returns. The buffering indicator is cast to FrameLayout for rootLayout, so
    * the cast throws ClassCastException unless the indicator is a FrameLayout.
    */
   public ChannelHeaderBinding(View root, VideoBufferingIndicator bufferingIndicator, TextView firstText, ConstraintLayout firstLayout, SimpleDraweeView draweeView, TextView secondText, ConstraintLayout secondLayout, SurfaceView surfaceView, TextView thirdText, ConstraintLayout thirdLayout, GPHVideoControls videoControls) {
      this.layoutVariant = 1;
      this.darkOverlay = root;
      this.rootLayout = (FrameLayout)bufferingIndicator;
      this.channelNameText = firstText;
      this.headerLayout = firstLayout;
      this.channelAvatarContainer = draweeView;
      this.userNameText = secondText;
      this.avatarTopGuideline = secondLayout;
      this.bannerImage = surfaceView;
      this.userAvatarGif = thirdText;
      this.infoButton = thirdLayout;
      this.verifiedBadge = videoControls;
   }

   /**
    * Variant 0 stores each view in its matching field, and the root FrameLayout is what getRoot
    * returns.
    */
   public ChannelHeaderBinding(FrameLayout root, Guideline guideline, GifView banner, FrameLayout avatarContainer, TextView channelName, View overlay, ConstraintLayout header, ImageButton info, GifView avatarGif, TextView userName, ImageView badge) {
      this.layoutVariant = 0;
      this.rootLayout = root;
      this.avatarTopGuideline = guideline;
      this.bannerImage = banner;
      this.channelAvatarContainer = avatarContainer;
      this.channelNameText = channelName;
      this.darkOverlay = overlay;
      this.headerLayout = header;
      this.infoButton = info;
      this.userAvatarGif = avatarGif;
      this.userNameText = userName;
      this.verifiedBadge = badge;
   }

   /**
    * The view passed in must be a FrameLayout because it becomes the root, and any lookup that
    * returns null falls through to the exception below. For example, if infoButton is absent,
    * missingId was last set to R.id.infoButton, so the message names that resource.
    */
   public static ChannelHeaderBinding bind(View view) {
      // missingId is updated just before each lookup, so after any failure it holds the ID that
      // was not found.
      int missingId = R.id.avatarTopGuideline;
      Guideline guideline = (Guideline)MediaCodecUtil.findViewByIdRecursive(R.id.avatarTopGuideline, view);
      if(guideline != null) {
         missingId = R.id.bannerImage;
         GifView banner = (GifView)MediaCodecUtil.findViewByIdRecursive(R.id.bannerImage, view);
         if(banner != null) {
            missingId = R.id.channelAvatarContainer;
            FrameLayout avatarContainer = (FrameLayout)MediaCodecUtil.findViewByIdRecursive(R.id.channelAvatarContainer, view);
            if(avatarContainer != null) {
               missingId = R.id.channelName;
               TextView channelName = (TextView)MediaCodecUtil.findViewByIdRecursive(R.id.channelName, view);
               if(channelName != null) {
                  missingId = R.id.darkOverlay;
                  View overlay = MediaCodecUtil.findViewByIdRecursive(R.id.darkOverlay, view);
                  if(overlay != null) {
                     missingId = R.id.headerBackground;
                     // headerBackground must exist for binding to succeed, but it is not kept in
                     // any field.
                     if((FrameLayout)MediaCodecUtil.findViewByIdRecursive(R.id.headerBackground, view) != null) {
                        missingId = R.id.headerLayout;
                        ConstraintLayout header = (ConstraintLayout)MediaCodecUtil.findViewByIdRecursive(R.id.headerLayout, view);
                        if(header != null) {
                           missingId = R.id.infoButton;
                           ImageButton info = (ImageButton)MediaCodecUtil.findViewByIdRecursive(R.id.infoButton, view);
                           if(info != null) {
                              missingId = R.id.userChannelGifAvatar;
                              GifView avatarGif = (GifView)MediaCodecUtil.findViewByIdRecursive(R.id.userChannelGifAvatar, view);
                              if(avatarGif != null) {
                                 missingId = R.id.userName;
                                 TextView userName = (TextView)MediaCodecUtil.findViewByIdRecursive(R.id.userName, view);
                                 if(userName != null) {
                                    missingId = R.id.verifiedBadge;
                                    ImageView badge = (ImageView)MediaCodecUtil.findViewByIdRecursive(R.id.verifiedBadge, view);
                                    if(badge != null) {
                                       return new ChannelHeaderBinding((FrameLayout)view, guideline, banner, avatarContainer, channelName, overlay, header, info, avatarGif, userName, badge);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // getResourceName throws Resources.NotFoundException instead if the ID has no resource name.
      String resourceName = view.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public final View getRoot() {
      // Any variant other than 0 falls through to darkOverlay, which in variant 1 holds the root.
      switch(this.layoutVariant) {
      case 0:
         return this.rootLayout;
      default:
         return this.darkOverlay;
      }
   }
}
