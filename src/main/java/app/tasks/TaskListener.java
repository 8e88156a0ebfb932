/*
 * Receives a task's event code and result; the tasks use 0 for success.
 */
package app.tasks;

public interface TaskListener {
    void onTaskResult(int eventCode, int result);
}
