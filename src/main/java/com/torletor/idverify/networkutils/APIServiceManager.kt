/*
 * Process-wide singleton that wraps one APIViewModel, forwards request calls to it, and mirrors
 * its four state LiveData into LiveData of its own. During construction it registers
 * forever-observers on the view model's streams, and each one re-posts values with postValue, so
 * mirrored updates arrive later on the main thread. cleanup removes those observers and then
 * resets both the mirrors and the view model to Initial. destroyInstance runs cleanup and drops
 * the singleton, so the next getInstance builds a fresh manager.
 */
package com.torletor.idverify.networkutils

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The constructor is private, so instances come only from getInstance, which passes the
 * application context.
 */
class APIServiceManager private constructor(private val context: Context) {

    /**
     * Declared lazy, but the init block reads apiViewModel, which builds this, so both exist once
     * construction finishes.
     */
    private val apiManager: APIManager by lazy {
        APIManager(context)
    }

    private val apiViewModel: APIViewModel by lazy {
        APIViewModel(apiManager)
    }

    // Private MutableLiveData for login state
// Public access to the same LiveData through getters
    private val _loginState = MutableLiveData<APIViewModel.LoginState>()
    val loginState: LiveData<APIViewModel.LoginState> = _loginState

    // Private MutableLiveData for secure data state
// Public access to the same LiveData through getters
    private val _secureDataState = MutableLiveData<APIViewModel.SecureDataState>()
    val secureDataState: LiveData<APIViewModel.SecureDataState> = _secureDataState

    private val _faceAllFacesUploadState = MutableLiveData<APIViewModel.AllFacesUploadState>()
    val faceAllFacesUploadState: LiveData<APIViewModel.AllFacesUploadState> = _faceAllFacesUploadState

    private val _faceAntispoofingFaceUploadState = MutableLiveData<APIViewModel.AntispoofingFacesUploadState>()
    val faceAntispoofingFaceUploadState: LiveData<APIViewModel.AntispoofingFacesUploadState> = _faceAntispoofingFaceUploadState
    // Exposes the underlying view model
    val aPIViewModel: APIViewModel get() = apiViewModel

    // Observer für jedes LiveData separat
    private var loginStateObserver: Observer<APIViewModel.LoginState>? = null
    /**
     * These references are kept so cleanup can remove exactly these observer instances, since
     * forever-observers are never removed automatically.
     */
    private var secureDataStateObserver: Observer<APIViewModel.SecureDataState>? = null
    private var faceAllFacesUploadStateObserver: Observer<APIViewModel.AllFacesUploadState>? = null
    private var faceAntispoofingFaceUploadStateObserver: Observer<APIViewModel.AntispoofingFacesUploadState>? = null

    /**
     * Must stay below the MutableLiveData declarations, because an observer may fire at
     * registration and post into them.
     */
    init {
        observeAPIViewModel()
    }

    private fun observeAPIViewModel() {
        // LoginState
        loginStateObserver = Observer { state ->
            _loginState.postValue(state)
        }
        // observeForever requires the main thread, so the first getInstance call must happen
        // there. If the source already holds a value, it is delivered at once.
        apiViewModel.loginState.observeForever(loginStateObserver!!)

        // SecureDataState
        secureDataStateObserver = Observer { state ->
            _secureDataState.postValue(state)
        }
        apiViewModel.secureDataState.observeForever(secureDataStateObserver!!)

        // AllFacesUploadState
        faceAllFacesUploadStateObserver = Observer { state ->
            _faceAllFacesUploadState.postValue(state)
        }
        apiViewModel.faceAllFacesUploadState.observeForever(faceAllFacesUploadStateObserver!!)

        // AntispoofingFaceUploadState
        faceAntispoofingFaceUploadStateObserver = Observer { state ->
            _faceAntispoofingFaceUploadState.postValue(state)
        }
        apiViewModel.faceAntispoofingFaceUploadState.observeForever(faceAntispoofingFaceUploadStateObserver!!)
    }

    /**
     * Posting Initial to the mirrors and also resetting the view model keeps both layers
     * consistent. In cleanup the observers are already detached, so the view model's reset is not
     * forwarded again.
     */
    private fun resetAllStates() {
        _loginState.postValue(APIViewModel.LoginState.Initial)
        _secureDataState.postValue(APIViewModel.SecureDataState.Initial)
        _faceAllFacesUploadState.postValue(APIViewModel.AllFacesUploadState.Initial)
        _faceAntispoofingFaceUploadState.postValue(APIViewModel.AntispoofingFacesUploadState.Initial)

        // Reset auch im apiViewModel
        apiViewModel.resetAllStates()
    }

    fun loginWithCredentials(username: String, password: String) {
        apiViewModel.loginWithCredentials(username, password)
    }

    fun loginWithApiKey(apiKey: String) {
        apiViewModel.loginWithApiKey(apiKey)
    }
    fun uploadAntispoofingFaces(faceData: ByteArray?) {
        apiViewModel.uploadAntispoofingFaces(faceData)
    }
    fun uploadAllFaces() {
        apiViewModel.uploadAllFaces()
    }

    fun sendLogData(data: LogActivity) {
        apiViewModel.sendLogData(data)
    }
    fun createCallRecord(data: Map<String, String>) {
        apiViewModel.createCallRecord(data)
    }
    fun updateCallRecord(data: Map<String, Boolean>) {
        apiViewModel.updateCallRecord(data)
    }
    fun sendSecureData(message: String, data: Map<String, Any>) {
        apiViewModel.sendSecureData(message, data)
    }
    /**
     * Resets only the view model. The mirrors change only through the observers, and only while
     * they are still registered.
     */
    fun resetAllUploadStates(){
        apiViewModel.resetAllStates()
    }

    /**
     * The null checks make repeated calls skip removal, but resetAllStates still runs every time.
     * After this call the mirrors stop following the view model.
     */
    fun cleanup() {
        loginStateObserver?.let {
            apiViewModel.loginState.removeObserver(it)
            loginStateObserver = null
        }

        secureDataStateObserver?.let {
            apiViewModel.secureDataState.removeObserver(it)
            secureDataStateObserver = null
        }

        faceAllFacesUploadStateObserver?.let {
            apiViewModel.faceAllFacesUploadState.removeObserver(it)
            faceAllFacesUploadStateObserver = null
        }

        faceAntispoofingFaceUploadStateObserver?.let {
            apiViewModel.faceAntispoofingFaceUploadState.removeObserver(it)
            faceAntispoofingFaceUploadStateObserver = null
        }

        // resetAllStates nur einmal am Ende aufrufen
        resetAllStates()
    }

    /**
     * Resets only the mirrored copy, and the view model's next change is still forwarded.
     */
    fun cleanupLoginState(){
        _loginState.postValue(APIViewModel.LoginState.Initial)
    }

    fun cleanupSecureDataState(){
        _secureDataState.postValue(APIViewModel.SecureDataState.Initial)
    }

    fun cleanupFaceAllFacesUploadState(){
        _faceAllFacesUploadState.postValue(APIViewModel.AllFacesUploadState.Initial)
    }

    fun cleanupFaceAntispoofingFaceUploadState(){
        _faceAntispoofingFaceUploadState.postValue(APIViewModel.AntispoofingFacesUploadState.Initial)
    }

    companion object {
        @Volatile
        private var instance: APIServiceManager? = null

        @JvmStatic
        fun getInstance(context: Context): APIServiceManager {
            // Double-checked locking: @Volatile makes the assignment visible to other threads, and
            // the second null check inside synchronized stops two threads from building two
            // managers.
            return instance ?: synchronized(this) {
                // Only the first caller's context is used, and later arguments are ignored.
                instance ?: APIServiceManager(context.applicationContext).also {
                    instance = it
                }
            }
        }

        @JvmStatic
        fun destroyInstance() {
            // Cleaning up before dropping the reference keeps the forever-observers from outliving
            // the discarded manager.
            instance?.cleanup()
            instance = null
        }
    }
}
