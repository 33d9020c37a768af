package app.message;

/** Status 4: the file is written; carries the completed (-3) snapshot that follows it. */
public final class BlockCompleteMessage extends MessageSnapshot {
    public final MessageSnapshot completedSnapshot;

    public BlockCompleteMessage(MessageSnapshot completedSnapshot) {
        // Same id and byte counts as the completed snapshot; only the status differs.
        super(completedSnapshot.id, 4, completedSnapshot.soFarBytes, completedSnapshot.totalBytes);
        this.completedSnapshot = completedSnapshot;
    }
}
