/*
 * Holds a value computed from other snapshot state objects and caches it in a ResultRecord,
 * recomputing only when that record is no longer valid for the snapshot in use. The value getter
 * first reports this object to the current read observer and then calls evaluate. evaluate either
 * replays the cached dependencies to the read observer, or reruns the calculation under a
 * ReadObserverFunction that collects fresh dependencies with their nesting levels. Registered
 * StateCalculationObservers are started before, and finished after, each replay or calculation.
 */
package unnamed

class DerivedStateImpl<T>(
    private val policy: EqualityPolicy<T>?,
    private val calculation: () -> T
) :
    StateRecordBase(),
    DerivedValueState {

    /**
     * The record chain head is exposed here so the snapshot machinery can read and replace it.
     */
    override fun getFirstStateRecord(): StateRecord = firstStateRecord

    @Suppress("UNCHECKED_CAST")
    override fun setFirstStateRecord(value: StateRecord) {
        // Precondition: the record must be a ResultRecord, otherwise the cast throws.
        firstStateRecord = value as ResultRecord<T>
    }

    @Suppress("UNCHECKED_CAST")
    fun currentRecord() =
        evaluate(
            SnapshotStateKt.current(firstStateRecord) as ResultRecord<T>,
            SnapshotStateKt.currentSnapshot(),
            false,
            calculation
        )

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() {
            // The derived state itself is reported as read; with forceReads = true, evaluate then
            // also reports each of its dependencies.
            SnapshotStateKt.currentSnapshot().readObserver()?.invoke(this)
            return evaluate(
                SnapshotStateKt.current(firstStateRecord) as ResultRecord<T>,
                SnapshotStateKt.currentSnapshot(),
                true,
                calculation
            ).result as T
        }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        val first = SnapshotStateKt.current(firstStateRecord) as ResultRecord<T>
        return buildString {
            append("DerivedState(value=")
            val firstRecord = SnapshotStateKt.current(firstStateRecord) as ResultRecord<T>
            // Shows the cached result only when it is valid for the current snapshot and never
            // triggers a calculation, so printing has no side effects on dependencies.
            append(
                if (firstRecord.isValid(this@DerivedStateImpl, SnapshotStateKt.currentSnapshot()))
                    firstRecord.result.toString() else "<Not calculated>"
            )
            append(")@")
            append(this@DerivedStateImpl.hashCode())
        }
    }

    /**
     * Head of the record chain; evaluate reads it when creating a new overwritable record.
     */
    private var firstStateRecord: ResultRecord<T> = ResultRecord<T>()

    @Suppress("UNCHECKED_CAST")
    fun evaluate(
        first: ResultRecord<T>,
        snapshot: SnapshotHandle,
        forceReads: Boolean,
        function: () -> T
    ): ResultRecord<T> {
        // Stays the incoming record unless a new result is written to a fresh record further down.
        var record = first
        if (first.isValid(this, snapshot)) {
            // Valid record: the calculation is skipped, but readers still learn every dependency
            // so they are invalidated when one changes.
            if (forceReads) {
                val observers = ComposeStateUtils.derivedStateObservers()
                val observerCount = observers.size
                if (observerCount > 0) {
                    val content = observers.content
                    var i = 0
                    do {
                        (content[i] as StateCalculationObserver).start()
                    } while (++i < observerCount)
                }
                try {
                    val dependencies = first.dependencies
                    // The shared nesting counter is created at 0 on first use; baseLevel is the
                    // depth of the caller.
                    val levelRef = CalculationNesting.levelRef
                    var nestedLevel = levelRef.get() as IntRef?
                    if (nestedLevel == null) {
                        nestedLevel = IntRef(0)
                        levelRef.set(nestedLevel)
                    }
                    val baseLevel = nestedLevel.element
                    val keys = dependencies.keys
                    val levels = dependencies.values
                    val metadata = dependencies.metadata
                    // The final metadata word is not scanned as a group. With metadata of size 3,
                    // groups 0 and 1 are scanned; with fewer than 2 words, the loop is skipped.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // every byte of a metadata word describes one slot; bytes below 0x80 mark filled slots
                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Full groups scan 8 slots, the last group 7. For group 0 with
                                // lastGroup 1, (0 - 1).inv() is 0, giving 8; for group 1, (1 -
                                // 1).inv() is -1, whose top bit shifted down gives 1, so 7.
                                val slots = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slots) {
                                    if ((word and 0xffL) < 128L) {
                                        val index = (group shl 3) + slot
                                        val dependency = keys[index] as SnapshotStateObject
                                        // Each dependency is reported at its recorded depth plus
                                        // the caller's depth, so nested derived states keep their
                                        // relative levels.
                                        nestedLevel.element = baseLevel + levels[index]
                                        snapshot.readObserver()?.invoke(dependency)
                                    }
                                    word = word shr 8
                                }
                                // Only the last group has fewer than 8 slots, so this ends the
                                // scan after it.
                                if (slots != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // Restores the caller's depth so later reads on this thread are not seen as
                    // nested.
                    nestedLevel.element = baseLevel
                } finally {
                    val count = observers.size
                    if (count > 0) {
                        val content = observers.content
                        var i = 0
                        do {
                            (content[i] as StateCalculationObserver).done()
                        } while (++i < count)
                    }
                }
            }
            return first
        }

        // Invalid record: the calculation is rerun and its reads collected into a new dependency
        // table.
        val newDependencies = SwissHashTable()
        val levelRef = CalculationNesting.levelRef
        var nestedLevel = levelRef.get() as IntRef?
        if (nestedLevel == null) {
            nestedLevel = IntRef(0)
            levelRef.set(nestedLevel)
        }
        val baseLevel = nestedLevel.element
        val observers = ComposeStateUtils.derivedStateObservers()
        val observerCount = observers.size
        if (observerCount > 0) {
            val content = observers.content
            var i = 0
            do {
                (content[i] as StateCalculationObserver).start()
            } while (++i < observerCount)
        }

        val result = try {
            // Reads made inside the calculation are recorded one level deeper than the caller.
            nestedLevel.element = baseLevel + 1
            val value = SnapshotObservation.observe(
                function,
                ReadObserverFunction(baseLevel, 2, this, nestedLevel, newDependencies)
            )
            nestedLevel.element = baseLevel
            value
        } finally {
            val count = observers.size
            if (count > 0) {
                val content = observers.content
                var i = 0
                do {
                    (content[i] as StateCalculationObserver).done()
                } while (++i < count)
            }
        }

        val lock = SnapshotStateKt.lock
        synchronized(lock) {
            val current = SnapshotStateKt.currentSnapshot()
            val previous = first.result
            // If the policy says the new result is equivalent to a previously set one, the
            // existing record keeps its result and only refreshes its dependencies and validity
            // stamps. With no policy or no earlier result, a new record always holds the value.
            if (previous !== ResultRecord.UNSET && policy != null &&
                policy.equivalent(result as T, previous as T)
            ) {
                first.dependencies = newDependencies
                first.resultHash = first.readableHash(this, current)
                first.validSnapshotId = snapshot.id()
                first.validSnapshotWriteCount = snapshot.writeCount()
            } else {
                val head = firstStateRecord
                // JVM monitors are reentrant, so taking the same lock again inside the outer block
                // does not block.
                val writable = synchronized(lock) {
                    SnapshotStateKt.newOverwritableRecord(head, this).also {
                        it.assign(head)
                        // The new record is stamped with the current snapshot's id.
                        it.snapshotId = current.id()
                    }
                }
                record = writable as ResultRecord<T>
                record.dependencies = newDependencies
                record.resultHash = record.readableHash(this, current)
                record.validSnapshotId = snapshot.id()
                record.validSnapshotWriteCount = snapshot.writeCount()
                record.result = result
            }
        }

        // Only the outermost calculation, at nesting level 0, tells the snapshot that new objects
        // are initialized.
        val level = CalculationNesting.levelRef.get() as IntRef?
        if (level != null && level.element == 0) {
            SnapshotStateKt.currentSnapshot().notifyObjectsInitialized()
        }

        return record
    }
}
