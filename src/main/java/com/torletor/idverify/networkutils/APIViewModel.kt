/*
 * A ViewModel that turns APIManager's suspend calls into LiveData state streams for the UI,
 * covering login, call records, face uploads, secure data and log sending. Most operations set
 * their stream to Loading, launch a coroutine in viewModelScope, and then replace Loading with a
 * success or error state built from the Result or boolean the manager returns. The init block
 * makes the manager load saved encryption keys when the ViewModel is built, before any of its
 * methods can run. createCallRecord stores the returned id, and updateCallRecord depends on it;
 * calling update first yields an Error. resetAllStates returns every stream to Initial.
 */
package com.torletor.idverify.networkutils

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torletor.idverify.models.IDVerifyState
import com.torletor.idverify.models.VSession
import kotlinx.coroutines.launch

/**
 * Coroutines started in viewModelScope are cancelled when the ViewModel is cleared, so a pending
 * request's result is then never published.
 */
class APIViewModel(private val apiManager: APIManager) : ViewModel() {
    
    // API response states
    sealed class LoginState {
        /**
         * Login failures always carry the fixed text "Login failed", because the manager reports
         * only true or false.
         */
        data object Initial : LoginState()
        data object Loading : LoginState()
        data object Success : LoginState()
        data class Error(val message: String) : LoginState()
    }
    
    sealed class SecureDataState {
        data object Initial : SecureDataState()
        data object Loading : SecureDataState()
        data class Success(val response: SecureResponse) : SecureDataState()
        data class Error(val message: String) : SecureDataState()
    }
    
    sealed class AllFacesUploadState {
        data object Initial : AllFacesUploadState()
        data object Loading : AllFacesUploadState()
        data class Success(val response: FaceUploadResponse) : AllFacesUploadState()
        data class Error(val message: String) : AllFacesUploadState()
    }
    
    sealed class AntispoofingFacesUploadState {
        data object Initial : AntispoofingFacesUploadState()
        data object Loading : AntispoofingFacesUploadState()
        data class Success(val response: FaceUploadResponse) : AntispoofingFacesUploadState()
        data class Error(val message: String) : AntispoofingFacesUploadState()
    }
    
    /**
     * Created and Updated share one stream, so an update result replaces the create result that
     * observers last saw.
     */
    sealed class CallRecordState {
        data object Initial : CallRecordState()
        data object Loading : CallRecordState()
        data class Created(val response: CallRecordResponse) : CallRecordState()
        data class Updated(val response: CallRecordResponse) : CallRecordState()
        data class Error(val message: String) : CallRecordState()
    }
    
    // LiveData for state management
    private val _loginState = MutableLiveData<LoginState>()
    /**
     * Only read-only LiveData is exposed, so only this class sets states. No stream has a value
     * until its first operation or resetAllStates runs, so early observers receive nothing.
     */
    val loginState: LiveData<LoginState> = _loginState
    
    private val _secureDataState = MutableLiveData<SecureDataState>()
    val secureDataState: LiveData<SecureDataState> = _secureDataState
    
    private val _faceAllFacesUploadState = MutableLiveData<AllFacesUploadState>()
    val faceAllFacesUploadState: LiveData<AllFacesUploadState> = _faceAllFacesUploadState
    
    private val _faceAntispoofingFaceUploadState = MutableLiveData<AntispoofingFacesUploadState>()
    val faceAntispoofingFaceUploadState: LiveData<AntispoofingFacesUploadState> = _faceAntispoofingFaceUploadState
    
    private val _callRecordState = MutableLiveData<CallRecordState>()
    val callRecordState: LiveData<CallRecordState> = _callRecordState
    
    /**
     * Set only by a successful createCallRecord and never cleared here, not even by
     * resetAllStates.
     */
    private var _callId: String? = null
    val callId: String? get() = _callId

    init {
        apiManager.loadSavedEncryptionKeys()
    }
    
    /**
     * Login with API key
     */
    fun loginWithApiKey(apiKey: String) {
        // Set synchronously with value, which requires the main thread, so observers see Loading
        // before the request starts.
        _loginState.value = LoginState.Loading
        
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so the state writes after this suspend
            // call are also made on the main thread.
            val success = apiManager.loginUserWithApiKey(apiKey)
            
            if (success) {
                _loginState.value = LoginState.Success
            } else {
                _loginState.value = LoginState.Error("Login failed")
            }
        }
    }
    
    /**
     * Login with username and password
     */
    fun loginWithCredentials(username: String, password: String) {
        _loginState.value = LoginState.Loading
        
        viewModelScope.launch {
            val success = apiManager.loginUserWithCredentials(username, password)
            
            if (success) {
                _loginState.value = LoginState.Success
            } else {
                _loginState.value = LoginState.Error("Login failed")
            }
        }
    }
    
    /**
     * Reset all states
     */
    fun resetAllStates() {
        // _callId is left as is, so a later updateCallRecord still targets the previously created
        // call.
        _loginState.value = LoginState.Initial
        _secureDataState.value = SecureDataState.Initial
        _faceAllFacesUploadState.value = AllFacesUploadState.Initial
        _faceAntispoofingFaceUploadState.value = AntispoofingFacesUploadState.Initial
        _callRecordState.value = CallRecordState.Initial
    }
    
    /**
     * Create a call record
     */
    fun createCallRecord(data: Map<String, String>) {
        // Unlike most other operations, Loading is posted rather than set, so it reaches observers
        // on a later main-loop pass instead of at once.
        _callRecordState.postValue(CallRecordState.Loading)
        
        viewModelScope.launch {
            try {
                // A failure can arrive as a failed Result or as a thrown exception. Both end as
                // Error, with "Unknown error" when the message is null.
                val result = apiManager.createCallRecord(data)

                result.onSuccess { response ->
                    _callId = response.id
                    _callRecordState.value = CallRecordState.Created(response)
                }.onFailure { error ->
                    _callRecordState.value = CallRecordState.Error(error.message ?: "Unknown error")
                }
            } catch (e: Exception) {
                _callRecordState.value = CallRecordState.Error(e.message ?: "Unknown error")
            }
        }
    }
    
    /**
     * Update a call record
     */
    fun updateCallRecord(data: Map<String, Boolean>) {
        // Copying into a local val keeps the smart cast and fixes the id the coroutine will use,
        // even if _callId changes later.
        val currentCallId = _callId
        if (currentCallId == null) {
            // No request is sent and no Loading is shown; the Error is set immediately.
            _callRecordState.value = CallRecordState.Error("No call ID available")
            return
        }
        
        _callRecordState.postValue(CallRecordState.Loading)
        
        viewModelScope.launch {
            try {
                val result = apiManager.updateCallRecord(currentCallId, data)

                result.onSuccess { response ->
                    _callRecordState.value = CallRecordState.Updated(response)
                }.onFailure { error ->
                    _callRecordState.value = CallRecordState.Error(error.message ?: "Unknown error")
                }
            } catch (e: Exception) {
                _callRecordState.value = CallRecordState.Error(e.message ?: "Unknown error")
            }
        }
    }
    
    /**
     * Upload all face images
     */
    fun uploadAllFaces() {
        _faceAllFacesUploadState.value = AllFacesUploadState.Loading
        
        viewModelScope.launch {
            // No arguments are passed, so what gets uploaded is decided inside APIManager.
            val result = apiManager.uploadAllFaces()
            
            result.onSuccess { response ->
                _faceAllFacesUploadState.value = AllFacesUploadState.Success(response)
            }.onFailure { error ->
                _faceAllFacesUploadState.value = AllFacesUploadState.Error(error.message ?: "Unknown error")
            }
        }
    }

    /**
     * faceData may be null and is passed to the manager unchanged.
     */
    fun uploadAntispoofingFaces(faceData: ByteArray?) {
        _faceAntispoofingFaceUploadState.value = AntispoofingFacesUploadState.Loading
        
        viewModelScope.launch {
            val result = apiManager.uploadAntispoofingFaces(faceData)
            
            result.onSuccess { response ->
                if (VSession.instance.state != IDVerifyState.FAILURE) {
                     _faceAntispoofingFaceUploadState.value =
                AntispoofingFacesUploadState.Success(response)
                }else{
                    Log.d("APIManager", "uploadAntispoofingFaces: VSession state is FAILURE, not updating state")
                }
            }.onFailure { error ->
                _faceAntispoofingFaceUploadState.value =
                    AntispoofingFacesUploadState.Error(error.message ?: "Unknown error")
            }
        }
    }

    /**
     * Fire-and-forget: no state stream is updated, and whatever sendLogData returns is discarded.
     */
    fun sendLogData(data: LogActivity) {
        viewModelScope.launch {
            apiManager.sendLogData(data)
        }
    }

    /**
     * Send secure data
     */
    fun sendSecureData(message: String, data: Map<String, Any>) {
        _secureDataState.value = SecureDataState.Loading
        
        viewModelScope.launch {
            // The message and map are wrapped in a SecureRequest, and the map's values are passed
            // exactly as given.
            val result = apiManager.sendSecureData(SecureRequest(message, data))
            
            result.onSuccess { response ->
                _secureDataState.value = SecureDataState.Success(response)
            }.onFailure { error ->
                _secureDataState.value = SecureDataState.Error(error.message ?: "Unknown error")
            }
        }
    }
}
