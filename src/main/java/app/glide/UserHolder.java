package app.glide;

import java.util.List;

import app.lottery.entity.ConfigEntity;
import app.lottery.entity.LargeWithdrawEntity;
import app.lottery.entity.LargeWithdrawPageEntity;
import app.task.net.entity.TaskEntity;
import com.melnetec.qmssl.module.home.model.bean.UserEntity;

/**
 * What the screens share about the signed-in user for the life of the process.
 */
public final class UserHolder {
    public static UserEntity user;
    public static ConfigEntity config;
    /** The day's large-withdraw page, as last loaded. */
    public static LargeWithdrawPageEntity<LargeWithdrawEntity> largeWithdraw;
    /** The day's tasks, as the task tab last loaded them. */
    public static List<TaskEntity> taskList;

    private UserHolder() {
    }

    public static UserEntity getUser() {
        return user;
    }
}
