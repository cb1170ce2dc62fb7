/*
 * Keeps a tree of tracked pointer inputs. touch records a pointer id along a path of inputs,
 * reusing matching nodes; dispatchEvent prepares the tree, runs a main pass and then a final pass
 * over the top-level nodes, and cleans up afterwards.
 */
package unnamed

class InputDispatcher(rootCoordinator: RootCoordinator) {
    val root: InputRoot = rootCoordinator
    val tracker = TouchTracker()

    fun touch(inputs: PointerEventList, pointerId: Long) {
        var parent: TouchTracker = tracker

        // Existing nodes are reused only while the path still matches
        var matching = true

        // Example: with path A,B stored, touching A,C reuses A, finds no C among A's children, and
        // adds a new C under A.
        for (c in 0 until inputs.itemCount) {
            val input = inputs[c] as PointerInput

            if (matching) {
                val children = parent.children

                var existing: TrackedPointer? = null
                for (k in 0 until children.size) {
                    val candidate = children.content[k] as TrackedPointer
                    if (candidate.input == input) {
                        existing = candidate
                        break
                    }
                }

                if (existing != null) {
                    existing.isIn = true
                    existing.pointerIds.add(pointerId)
                    parent = existing
                    continue
                }

                // After the first miss no later input is searched for, since the subtree built
                // below it is new and empty.
                matching = false
            }

            val newState = TrackedPointer(input)
            newState.pointerIds.add(pointerId)
            parent.children.add(newState)
            parent = newState
        }
    }

    fun dispatchEvent(event: PointerEvent, inBounds: Boolean): Boolean {
        var z2 = false
        val evtState = tracker.prepare(event.changes, root, event, inBounds)

        if (!evtState) return false

        var b = false

        val children = tracker.children

        for (i in 0 until children.size) {
            val trackedPointer = children.content[i] as TrackedPointer

            // The dispatch call comes before || so every node is dispatched even after one has
            // returned true.
            b = trackedPointer.dispatchMain(event, inBounds) || b
        }

        for (i in 0 until children.size) {
            val trackedPointer = children.content[i] as TrackedPointer

            z2 = trackedPointer.dispatchFinal(event) || z2
        }

        tracker.cleanUp(event)

        return (b || z2 || false)
    }
}
