package unnamed;

final class HideProgressRunnable implements Runnable {
   private GroupCommandExecutor executor;

   HideProgressRunnable(GroupCommandExecutor executor) {
      this.executor = executor;
   }

   public final void run() {
      // The null check makes a second dismiss do nothing, because the field is cleared after the
      // first.
      if (this.executor.progressDialog != null) {
         this.executor.progressDialog.dismiss();
         this.executor.progressDialog = null;
      }
   }
}
