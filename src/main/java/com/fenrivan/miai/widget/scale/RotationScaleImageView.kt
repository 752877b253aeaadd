package com.fenrivan.miai.widget.scale

/**
 * 图片旋转，缩放类
 */
class RotationScaleImageView {
}
