package unnamed

/**
 * Marks the stream that takes the microphone's audio (through its microphone manager's sink).
 */
interface MicrophoneCallback
