package com.fenrivan.miai.widget.particle.bean

/**
 * A particle SmashAnimator draws: its centre, radius, colour and alpha; advance() moves it one frame.
 */
abstract class Particle {
    var color = 0
    var alpha = 1f
    var baseCx = 0f
    var baseCy = 0f
    var cx = 0f
    var cy = 0f
    var radius = 0f
    var baseRadius = 0f

    abstract fun advance()
}
