/*
 * A shared, synchronized list of pause intervals, used to turn a timestamp into time that excludes
 * earlier pauses. getActiveTime first moves a time that falls inside a pause back to that pause's
 * start. It then subtracts the duration of every pause ending strictly before that time. For
 * example, with a pause at 100 lasting 50, the time 200 becomes 150.
 */
package unnamed

object PauseTracker {
    val pauses: MutableList<VideoTrimInfo> = mutableListOf()
    @Synchronized fun getActiveTime(mo: CaptionReference, timeMs: Long): Long {
        val pause=findPause(mo,timeMs)
        var timeMs=timeMs
        if(pause!=null)timeMs=pause.ptsInUs
        var tim=timeMs
        for(ls in pauses){
            if( timeMs> ls.ptsInUs+ls.durationInUs){
                tim -= ls.durationInUs
            }
        }
        return tim
    }
    @Synchronized fun findPause(mo: CaptionReference, l: Long): VideoTrimInfo? {
        for( ls in pauses){
            if(l<ls.ptsInUs)continue
            // The first pause in list order wins, and both ends count as inside; mo is never read.
            if(l<=ls.endTimeInUs)return ls
        }
        return null
    }
}
