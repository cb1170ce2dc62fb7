/*
 * One class with untyped Object fields that take on different roles depending on the constructor
 * used. As a worker pool, the fields hold idle and busy Worker sets, a queue of WorkRequests and a
 * key-to-worker map: enqueue adds a request and offers it to idle workers, and dispatch moves a
 * worker to the busy set and posts the request to its handler. With mode 3 it renders an external
 * texture with a rotation matrix. Built from interface keys, it collects provided interfaces and
 * dependencies and turns them into a ComponentSpec. The no-argument constructor leaves every
 * Object field null, so the pool fields must be assigned before start or enqueue.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class TextureRender implements WorkerController {
    public int count;
    public Object matrix;
    public int priority;
    public Object renderer;
    public Object factory;
    public Object queue;
    public Object workers;

    public TextureRender(){
    }

    @Override // unnamed.WorkerController
    public final synchronized void start(){
        for (int i = 0; i < this.count; i++) {
            Worker worker = new Worker((String) this.matrix + i, this.priority);
            worker.start(new MultiTaskRunnable(18, this, worker));
            ((Set<Worker>) this.workers).add(worker);
        }
    }

    @Override // unnamed.WorkerController
    public final synchronized void close(){
        for (Worker worker : (Set<Worker>) this.workers) {
            synchronized (worker) {
                if (worker.thread != null) {
                    worker.thread.quit();
                    worker.thread = null;
                    worker.handler = null;
                }
            }
        }
        for (Worker worker2 : (Set<Worker>) this.renderer) {
            synchronized (worker2) {
                if (worker2.thread != null) {
                    worker2.thread.quit();
                    worker2.thread = null;
                    worker2.handler = null;
                }
            }
        }
    }

    @Override // unnamed.WorkerController
    public final synchronized void enqueue(WorkRequest workRequest) {
        ((LinkedList) this.queue).add(workRequest);
        // Iterating over a copy is needed because dispatch removes the worker from the live idle
        // set, which would break iteration over that set.
        for (Worker worker : new HashSet<Worker>((Set) this.workers)) {
            dispatch(worker);
        }
    }

    /**
     * Hands the next request this worker may run to it, if there is one, and marks the worker as busy.
     * @param worker The worker that we are to dispatch.
     */
    public final synchronized void dispatch(Worker worker){
        WorkRequest workRequest = pollRequest(worker);
        if (workRequest != null) {
            ((Set) this.renderer).add(worker);
            ((Set) this.workers).remove(worker);
            // Recording the binding makes later requests with the same key wait for this worker
            // instead of going to another one.
            if (workRequest.getKey() != null) {
                ((Map) this.factory).put(workRequest.getKey(), worker);
            }
            worker.handler.post(new MultiTaskRunnable(17, worker, workRequest));
        }
    }

    // Removes and returns the first queued request that is unbound or bound to this worker.
    public final synchronized WorkRequest pollRequest(Worker worker){
        Worker worker2;
        ListIterator listIterator = ((LinkedList) this.queue).listIterator();
        WorkRequest request;
        // For a queue holding request A, whose key is bound to W2, followed by request B with no
        // key, polling for W1 skips A and removes and returns B. If every request is bound
        // elsewhere, the method returns null.
        do {
            if (listIterator.hasNext()) {
                request = (WorkRequest) listIterator.next();
                worker2 = request.getKey() != null ? (Worker) ((Map) this.factory).get(request.getKey()) : null;
                if (worker2 == null) {
                    worker2 = worker;
                }
            } else {
                return null;
            }
        } while (worker2 != worker);
        listIterator.remove();
        return request;
    }

    // Only mode 3 sets up the texture rendering state.
    public TextureRender(int i){
        if (i != 3) {
            return;
        }
        // In this mode priority holds the rotation in degrees that drawFrame applies.
        this.count = -1;
        this.matrix = new float[16];
        this.priority = 0;
        this.renderer = new ExternalShader();
        this.factory = new VertexBuffer();
        this.queue = new VideoOverlayRenderer();
    }

    public TextureRender(Class<?> cls, Class<?>[] clsArr){
        this.matrix = null;
        this.workers = new HashSet();
        this.renderer = new HashSet();
        this.count = 0;
        this.priority = 0;
        this.queue = new HashSet();
        ((Set) this.workers).add(InterfaceKey.of(cls));
        // A null entry throws after the earlier entries have already been added to the provided
        // set.
        for (Class cls2 : clsArr) {
            if (cls2 == null) {
                throw new NullPointerException("Null interface");
            }
            ((Set) this.workers).add(InterfaceKey.of(cls2));
        }
    }

    public TextureRender(InterfaceKey interfaceKey, InterfaceKey[] interfaceKeyArr){
        this.matrix = null;
        this.workers = new HashSet();
        this.renderer = new HashSet();
        this.count = 0;
        this.priority = 0;
        this.queue = new HashSet();
        ((Set) this.workers).add(interfaceKey);
        // Every entry is checked before any is added, so a null leaves only the primary key in the
        // set.
        for (InterfaceKey interfaceKey2 : interfaceKeyArr) {
            if (interfaceKey2 == null) {
                throw new NullPointerException("Null interface");
            }
        }
        Collections.addAll((Set) this.workers, interfaceKeyArr);
    }

    public static void checkGlError(String str){
        int glGetError = GLES20.glGetError();
        // A value of 0 from glGetError is GL_NO_ERROR, so any other code is logged with the label
        // and thrown.
        if (glGetError != 0) {
            Log.e("TextureRender", str + ": glError " + glGetError);
            throw new RuntimeException(str + ": glError " + glGetError);
        }
    }

    public final void drawFrame(SurfaceTexture surfaceTexture, DrawParams2 drawParams2){
        surfaceTexture.getTransformMatrix((float[]) this.matrix);
        int rotation = this.priority;
        Matrix.setIdentityM((float[]) this.matrix, 0);
        Matrix.rotateM((float[]) this.matrix, 0, (float) rotation, 0.0f, 0.0f, 1.0f);
        // After rotating about the z axis, each supported angle gets its own flip. For example, 90
        // degrees scales x by -1 and translates by (-1, -1), and 0 degrees flips y and shifts by
        // -1 in y. Angles other than -90, 0, 90, 180 and 270 keep the rotation alone.
        if (rotation != -90) {
            if (rotation != 0) {
                if (rotation != 90) {
                    if (rotation != 180) {
                        if (rotation == 270) {
                            Matrix.scaleM((float[]) this.matrix, 0, -1.0f, 1.0f, 1.0f);
                        }
                    } else {
                        Matrix.scaleM((float[]) this.matrix, 0, 1.0f, -1.0f, 1.0f);
                        Matrix.translateM((float[]) this.matrix, 0, -1.0f, 0.0f, 0.0f);
                    }
                } else {
                    Matrix.scaleM((float[]) this.matrix, 0, -1.0f, 1.0f, 1.0f);
                    Matrix.translateM((float[]) this.matrix, 0, -1.0f, -1.0f, 0.0f);
                }
            } else {
                Matrix.scaleM((float[]) this.matrix, 0, 1.0f, -1.0f, 1.0f);
                Matrix.translateM((float[]) this.matrix, 0, 0.0f, -1.0f, 0.0f);
            }
        } else {
            Matrix.scaleM((float[]) this.matrix, 0, -1.0f, 1.0f, 1.0f);
        }
        ((ExternalShader) this.renderer).bind();
        // When workers holds a GlRenderer, it is bound and the viewport is set to its size. When
        // it is null, the current viewport stays in place.
        GlRenderer glRenderer = (GlRenderer) this.workers;
        if (glRenderer != null) {
            glRenderer.bind();
            GLES20.glViewport(0, 0, glRenderer.width, glRenderer.height);
        }
        ((VertexBuffer) this.factory).setInput(drawParams2.input);
        ((VertexBuffer) this.factory).bind();
        ((VideoOverlayRenderer) this.queue).draw(((VertexBuffer) this.factory).getHandle(), (float[]) this.matrix, drawParams2.data);
    }

    public final void setInstantiationType(int i) {
        // Zero counts as unset, so the value can be set only once. Passing 0 itself leaves the
        // type unset and allows another call.
        if (this.count == 0) {
            this.count = i;
            return;
        }
        throw new IllegalStateException("Instantiation type has already been set.");
    }

    public final void addDependency(ComponentDependency dependency) {
        // A dependency on one of the component's own provided interface keys is rejected before it
        // is recorded.
        if (((Set) this.workers).contains(dependency.interfaceKey)) {
            throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
        }
        ((Set) this.renderer).add(dependency);
    }

    public final ComponentSpec build() {
        if (this.factory == null) {
            throw new IllegalStateException("Missing required property: factory.");
        }
        // The provided and dependency sets are copied into new sets, while the queue set is passed
        // as is.
        return new ComponentSpec((String) this.matrix, new HashSet<>((Set) this.workers), new HashSet<>((Set) this.renderer), this.count, this.priority, (ComponentFactory) this.factory, (Set) this.queue);
    }
}
