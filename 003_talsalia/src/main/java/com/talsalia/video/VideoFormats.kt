package com.talsalia.video

/** The video encoders and containers the output can use (those of Debian's ffmpeg). */
object VideoFormats {

    /** A video encoder of ffmpeg. */
    enum class Codec(private val title: String, val encoder: String) {
        H264("H.264", "libx264"),
        H265("H.265", "libx265"),
        VP9("VP9", "libvpx-vp9"),
        MPEG4("MPEG-4", "mpeg4");

        fun displayName(): String = title
    }

    /** A file format, named by its file-name suffix. */
    enum class Container(private val title: String, val suffix: String) {
        MP4("MP4", "mp4"),
        MKV("Matroska", "mkv"),
        WEBM("WebM", "webm"),
        MOV("QuickTime", "mov");

        fun displayName(): String = title
    }

    private val PAIRS = listOf(
        Codec.H264 to Container.MP4, Codec.H264 to Container.MKV, Codec.H264 to Container.MOV,
        Codec.H265 to Container.MP4, Codec.H265 to Container.MKV,
        Codec.VP9 to Container.WEBM, Codec.VP9 to Container.MKV,
        Codec.MPEG4 to Container.MP4, Codec.MPEG4 to Container.MKV
    )

    /** The encoder and container pairs offered, in the order of the presets after "Original". */
    fun pairs(): List<Pair<Codec, Container>> = PAIRS
}
