/*
 * Emits the action's result into the flow, then re-runs the action whenever an apply notification
 * names any object recorded in seen during the last run. A new result is emitted only if it
 * differs from the previous one. Change sets reach the loop through a channel fed by an apply
 * observer that is registered under the registry lock. The loop never ends normally, and the
 * finally block disposes the subscription on cancellation or failure.
 */
package unnamed

suspend fun FlowCollector2.StateCollector(action: () -> Any?) {
    val seen = ObjectHashSet<Any?>()
    val block = SeenBlock(seen, 27)
    val channel = AudioPanelKt.createChannel(Int.MAX_VALUE, null, 6)
    val dispatch = DispatchLambda10(channel, 8)
    CollectorRegistry.prepare(CollectorRegistry.defaultAction)
    synchronized(CollectorRegistry.lock) {
        // A new observer list is assigned under the lock instead of the existing one being
        // changed.
        CollectorRegistry.applyObservers = CollectorRegistry.applyObservers + dispatch
    }

    val subscription = Disposable3(dispatch, 0)
    try {
        val initialHandle = CollectorRegistry.currentSnapshot().takeSnapshot(block)
        var last: Any? = try {
            // The snapshot is current only around action, and it is restored and disposed even if
            // action throws.
            val snapshot = initialHandle.makeCurrent()
            try {
                action()
            } finally {
                SnapshotHandle.restoreCurrent(snapshot)
            }
        } finally {
            initialHandle.dispose()
        }
        emit(last)
        var res: Set<*>? = channel.receive() as Set<*>
        while (true) {
            var any = false
            // Drains every queued change set without suspending. Once a match is found, the
            // remaining sets are only consumed, so a burst of changes causes a single re-run.
            while (res != null) {
                if (!any) {
                    // Looks for a value read by the action among the changed objects; the set
                    // keeps eight control bytes per group and a byte below 0x80 marks a used slot.
                    val elements = seen.elements
                    val metadata = seen.metadata
                    val lastGroup = metadata.size - 2
                    scan@ for (group in 0..lastGroup) {
                        var word = metadata[group]
                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                            // Gives 8 slots for groups before lastGroup. When group equals
                            // lastGroup, the inverse of 0 is -1, ushr 31 gives 1, and only 7 slots
                            // are scanned before the scan stops.
                            val slots = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slots) {
                                if ((word and 0xffL) < 128L && res.contains(elements[(group shl 3) + slot])) {
                                    any = true
                                    break@scan
                                }
                                word = word shr 8
                            }
                            if (slots != 8) break@scan
                        }
                    }
                }
                val next = channel.tryReceive()
                res = (if (next is FailedReceive) null else next) as Set<*>?
            }
            // seen is cleared first so that only the reads of the new run are tracked.
            if (any) {
                seen.clear()
                val handle = CollectorRegistry.currentSnapshot().takeSnapshot(block)
                val accValue = try {
                    val snapshot = handle.makeCurrent()
                    try {
                        action()
                    } finally {
                        SnapshotHandle.restoreCurrent(snapshot)
                    }
                } finally {
                    handle.dispose()
                }
                // The comparison uses equals, so an equal result is not emitted again.
                if (accValue != last) {
                    emit(accValue)
                    last = accValue
                }
            }
            res = channel.receive() as Set<*>
        }
    } finally {
        subscription.dispose()
    }
}
