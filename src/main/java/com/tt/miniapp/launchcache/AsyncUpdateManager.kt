/*
 * Runs a background update for a running mini app in two steps: it requests fresh app metadata,
 * then, once asked, downloads a newer package, and it reports each outcome through UpdateCallback.
 * The integer updateState gates every step, so each handler acts only in the state it expects and
 * drops late or repeated results. updateAsyncAppInfo must run first, because it fills
 * updateOriginInfo, which every later step reads. notifyPkgLoadSuccess is a separate path that
 * copies a downloaded package file into the async cache version directory while holding the app's
 * cache directory lock.
 */
package com.tt.miniapp.launchcache

import android.os.Handler
import android.text.TextUtils
import com.ErrorReporter
import com.bytedance.bdp.AppEvent
import com.bytedance.bdp.AppPackageInfo
import com.bytedance.bdp.ErrorCode
import com.bytedance.bdp.EventHelper
import com.bytedance.bdp.HandlerThreadUtil
import com.bytedance.bdp.HeaderInfo
import com.bytedance.bdp.LaunchCacheStore
import com.bytedance.bdp.PkgDownloadListener
import com.bytedance.bdp.RequestType
import com.bytedance.bdp.Scheduler
import com.bytedance.bdp.ThreadPools
import com.bytedance.bdp.bdpbase.util.FileUtils
import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity
import com.tt.miniapp.AppbrandApplication
import com.tt.miniapp.ServiceBase
import com.tt.miniapp.launchcache.meta.AsyncMetaRequester
import com.tt.miniapp.launchcache.meta.MetaRequester
import com.tt.miniapp.launchcache.pkg.AsyncPkgRequester
import com.tt.miniapphost.AppLogger
import com.tt.miniapphost.AppbrandContext
import com.tt.miniapphost.entity.AppInfoEntity
import java.io.File

class AsyncUpdateManager(appbrandApplication: AppbrandApplication) : ServiceBase(appbrandApplication) {
    /**
     * Receives every outcome. When it is null, outcomes only change updateState and get logged.
     */
    var updateCallback: UpdateCallback? = null
    /**
     * Set by handleUpdateAppSuccess. Both the package step and notifyPkgLoadSuccess read it.
     */
    var updateAppInfo: AppInfoEntity? = null
    private val handler: Handler

    // 1 idle, 2 requesting meta, 3 meta failed, 4 meta ready,
    // 5 updating package, 6 invalid or package failed, 7 package ready
    private var updateState = 1
    /**
     * A snapshot of the running app's launch fields, taken when a meta request starts. Reading it
     * before the first updateAsyncAppInfo task has run throws, which the state checks prevent.
     */
    private lateinit var updateOriginInfo: UpdateOriginInfo
    /**
     * The download starts only when this flag is set and the meta is ready (state 4). Whichever of
     * the two happens second triggers checkAndAsyncUpdatePkg.
     */
    internal var markUpdatePkg = false

    internal fun handleUpdateAppFailed(errCode: ErrorCode, errMsg: String) {
        // Only an in-flight meta request (state 2) can fail. Results that arrive later are
        // ignored.
        if (updateState != 2) {
            return
        }
        updateState = 3
        AppLogger.e("AsyncUpdateManager", "handleUpdateAppFailed")
        updateCallback?.onUpdateAppFailed(errCode, errMsg)
    }

    internal fun handleUpdateAppInvalid(errCode: Int) {
        if (updateState != 2) {
            return
        }
        // State 6 allows updateAsyncAppInfo to start a new request.
        updateState = 6
        AppLogger.e("AsyncUpdateManager", "asyncUpdateAppInvalid", errCode)
        updateCallback?.onUpdateAppInvalid(errCode)
    }

    internal fun handleUpdateAppSuccess(newAppInfo: AppInfoEntity) {
        if (updateState != 2) {
            return
        }
        updateState = 4
        AppLogger.i("AsyncUpdateManager", "handleUpdateAppSuccess")
        updateAppInfo = newAppInfo
        // An empty version falls back to the running app's version, so a new info with no version
        // counts as the same version.
        if (TextUtils.isEmpty(newAppInfo.version)) {
            newAppInfo.version = updateOriginInfo.appVersion
        }
        // the new info keeps the launch context of the running app
        newAppInfo.launchFrom = updateOriginInfo.launchFrom
        newAppInfo.scene = updateOriginInfo.scene
        newAppInfo.subScene = updateOriginInfo.subScene
        // The check compares version strings, not version codes.
        val sameVersion = TextUtils.equals(updateOriginInfo.appVersion, newAppInfo.version)
        EventHelper.reportAsyncAppInfoUpdated(sameVersion, updateOriginInfo.appVersion, updateOriginInfo.versionCode)
        val currentAppInfo = mApp.appInfo
        updateCallback?.onUpdateAppSuccess(currentAppInfo, newAppInfo)
        // A false return means the package step has not been requested yet. In that case a
        // DelayedPkgUpdateTask is posted to the handler and runs after 6000 ms.
        if (!checkAndAsyncUpdatePkg()) {
            handler.postDelayed(DelayedPkgUpdateTask(this), 6000L)
        }
    }

    /**
     * Returns true when it leaves state 4 by taking the package step. Returns false when the state
     * is not 4 or updateAsyncPkg has not been called.
     */
    internal fun checkAndAsyncUpdatePkg(): Boolean {
        AppLogger.i("AsyncUpdateManager", "checkAndAsyncUpdatePkg")
        if (updateState != 4) {
            return false
        }
        if (!markUpdatePkg) {
            return false
        }
        updateState = 5
        val host = mApp.miniAppContext.applicationContext
        AppLogger.i("AsyncUpdateManager", "startUpdatePkg", updateAppInfo?.versionCode, updateOriginInfo.versionCode)
        // A missing new info ends the package step as state 6, with no callback.
        if (updateAppInfo == null) {
            updateState = 6
            return true
        }
        // Creates an empty schema entity when needed, so the running app's start page can be
        // carried over.
        if (updateAppInfo!!.getSchemaEntity() == null) {
            updateAppInfo?.setSchemaEntity(MicroSchemaEntity.Builder().build())
        }
        updateAppInfo?.getSchemaEntity()?.setStartPage(updateOriginInfo.startPage)
        // Example: if the new versionCode is 12 and the running one is 12, there is nothing to
        // download. The state goes straight to 7 without calling onUpdatePkgSuccess.
        if (updateAppInfo!!.versionCode <= updateOriginInfo.versionCode) {
            updateState = 7
            return true
        }
        val pkgInfo = updateAppInfo!!
        val pkgCallback: PkgDownloadListener = object : PkgDownloadListener {
            override fun onProgress(progress: Int) {}

            override fun onLoadSuccess(code: Int, total: Int) {
                // The result is posted back to the handler. The state 5 check drops results that
                // arrive after the state has moved on.
                handler.post(Runnable {
                    if (updateState != 5) {
                        return@Runnable
                    }
                    updateState = 7
                    AppLogger.i("AsyncUpdateManager", "asyncUpdatePkgSuccess")
                    updateCallback?.onUpdatePkgSuccess()
                    val latestVersion = updateAppInfo?.version
                    val currentVersion = updateOriginInfo.appVersion
                    val event = AppEvent("mp_notify")
                    event.add("mp_latest_version", latestVersion)
                    event.add("mp_current_version", currentVersion)
                    event.flush()
                })
            }

            override fun onStart() {}

            override fun onFail(code: ErrorCode, msg: String) {
                handler.post(Runnable {
                    if (updateState != 5) {
                        return@Runnable
                    }
                    // State 6 allows a new updateAsyncAppInfo request.
                    updateState = 6
                    AppLogger.i("AsyncUpdateManager", "asyncUpdatePkgFailed")
                    updateCallback?.onUpdatePkgFailed(code, msg)
                })
            }

            override fun onHeaderReady(
                packageConfig: AppPackageInfo.PackageConfig,
                headerInfo: HeaderInfo
            ) {
            }
        }
        // The download runs on the long IO pool, and its listener posts results back to the
        // handler.
        val scheduler: Scheduler = ThreadPools.longIO()
        val pkgLoader = AsyncPkgRequester(mApp, host, pkgInfo, pkgCallback)
        pkgLoader.request(scheduler)
        return true
    }

    /**
     * Copies newPkgFile into the async version directory of updateAppInfo. It returns silently
     * unless the new versionCode is above the running one, the package list exists, the target
     * file is absent and the source file exists.
     */
    fun notifyPkgLoadSuccess(
        pkg: AppPackageInfo.PackageConfig,
        newPkgFile: File
    ) {
        val newAppInfo = updateAppInfo ?: return
        val curVersionCode = mApp.appInfo.versionCode
        if (curVersionCode >= newAppInfo.versionCode) {
            return
        }
        val packageInfo = newAppInfo.getPackageInfo() ?: return
        if (packageInfo.getPackageList() == null) {
            return
        }
        val fileName = pkg.getFileName()
        val appbrandContext = AppbrandContext.getInst()
        val cacheAppIdDir = LaunchCacheStore.getCacheAppIdDir(appbrandContext.applicationContext, newAppInfo.appId)
        val asyncPkgRoot = cacheAppIdDir.getCacheVersionDir(newAppInfo.versionCode, RequestType.async)
        val asyncPkgFile = asyncPkgRoot.getPkgFile(fileName)
        if (asyncPkgFile.exists()) {
            return
        }
        if (!newPkgFile.exists()) {
            return
        }

        // If tryLock gives no lock, the copy is skipped. A failed copy is reported, not thrown,
        // and the lock is released in every case.
        val cacheLock = cacheAppIdDir.tryLock() ?: return
        try {
            AppLogger.i("AsyncUpdateManager", "copy pkg, from", newPkgFile.absoluteFile, "to", asyncPkgFile.absoluteFile)
            FileUtils.copyFile(newPkgFile, asyncPkgFile, false)
        } catch (e: Exception) {
            ErrorReporter.report("AsyncUpdateManager", e)
        } finally {
            cacheLock.unlock()
        }
    }

    fun updateAsyncAppInfo() {
        AppLogger.i("AsyncUpdateManager", "updateAsyncAppInfo")
        handler.post(Runnable {
            // A new meta request may start only from idle (1), meta failed (3) or invalid/package
            // failed (6). States 2, 4, 5 and 7 ignore the call.
            if (updateState != 1 && updateState != 3 && updateState != 6) {
                return@Runnable
            }
            updateState = 2
            AppLogger.i("AsyncUpdateManager", "handleUpdateAppInfo")
            val currentAppInfo = mApp.appInfo
            // The snapshot is taken before the request, so the later steps compare against the app
            // as it was at this moment.
            updateOriginInfo = UpdateOriginInfo(currentAppInfo.launchFrom, currentAppInfo.scene, currentAppInfo.subScene, currentAppInfo.version, currentAppInfo.versionCode, currentAppInfo.startPage)
            val host = mApp.miniAppContext.applicationContext
            val scheduler: Scheduler = ThreadPools.longIO()
            val updater: MetaRequester = AsyncMetaRequester(mApp, host)
            updater.request(currentAppInfo, scheduler, AppInfoUpdateCallback(this))
        })
    }

    fun updateAsyncPkg() {
        AppLogger.i("AsyncUpdateManager", "updateAsyncPkg")
        handler.post(Runnable {
            // If the meta is not ready yet, the check returns false. handleUpdateAppSuccess later
            // starts the download, because the flag stays set.
            markUpdatePkg = true
            checkAndAsyncUpdatePkg()
        })
    }

    /**
     * Each method is called at most once per state change that reaches it.
     */
    interface UpdateCallback {
        fun onUpdateAppSuccess(
            currentAppInfo: AppInfoEntity,
            newAppInfo: AppInfoEntity
        )

        fun onUpdateAppInvalid(errCode: Int)
        fun onUpdateAppFailed(code: ErrorCode, msg: String)
        fun onUpdatePkgSuccess()
        fun onUpdatePkgFailed(code: ErrorCode, msg: String)
    }

    /**
     * Holds the launch context and version of the running app at request time. The new app info
     * copies these fields.
     */
    private data class UpdateOriginInfo(
        val launchFrom: String?,
        val scene: String?,
        val subScene: String?,
        val appVersion: String,
        val versionCode: Long,
        val startPage: String?
    )

    init {
        /**
         * Every posted task runs on this shared background thread's looper, one at a time and in
         * posting order.
         */
        val thread = HandlerThreadUtil.getBackgroundHandlerThread()
        val looper = thread.looper
        handler = Handler(looper)
    }
}
